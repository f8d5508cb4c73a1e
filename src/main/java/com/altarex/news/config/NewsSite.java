package com.altarex.news.config;

import java.util.List;

/**
 * A row of the site table, with its categories in configuration order.
 */
public class NewsSite {

	private final int id;
	private final String name;
	private final String nameEng;
	private final List<NewsCategory> newsCategories;

	public NewsSite(int id, String name, String nameEng, List<NewsCategory> newsCategories) {
		this.id = id;
		this.name = name;
		this.nameEng = nameEng;
		this.newsCategories = newsCategories;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameEng() {
		return nameEng;
	}

	public List<NewsCategory> getNewsCategories() {
		return newsCategories;
	}

	public boolean isSingleCategory() {
		return newsCategories.size() == 1;
	}

	/**
	 * The configuration names no ad site.
	 */
	public boolean isAdSite() {
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
