package com.altarex.news.config;

import android.content.Context;

import com.altarex.news.db.NewsDBContract.CurrentContext;
import com.altarex.news.ds.CurrentContextDs;
import com.altarex.news.rss.RssItem;

import java.util.List;

/**
 * Where the user is: the site and category picked (also stored in the currentContext row), the
 * title list on screen and the item read from it.
 */
public class NewsContext {

	private NewsSite newsSite;
	private NewsCategory newsCategory;
	private List<RssItem> rssItemList;
	private RssItem rssItem;
	/**
	 * Stays true until this process picks a site or shows a title list. A deeper screen that
	 * Android restores in a new process finds it true.
	 */
	private boolean isCrashStart = true;

	public NewsSite getNewsSite(Context context) {
		if (newsSite == null) {
			int id = new CurrentContextDs(context).get(CurrentContext.SITE_ID);
			for (NewsSite site : NewsConfiguration.getInstance(context).NEWS_MASTER.getNewsSites()) {
				if (site.getId() == id) {
					newsSite = site;
				}
			}
		}
		return newsSite;
	}

	public void setNewsSite(Context context, NewsSite newsSite) {
		this.newsSite = newsSite;
		isCrashStart = false;
		new CurrentContextDs(context).set(CurrentContext.SITE_ID, newsSite.getId());
	}

	public NewsCategory getNewsCategory(Context context) {
		if (newsCategory == null && getNewsSite(context) != null) {
			int id = new CurrentContextDs(context).get(CurrentContext.CATEGORY_ID);
			for (NewsCategory category : newsSite.getNewsCategories()) {
				if (category.getId() == id) {
					newsCategory = category;
				}
			}
		}
		return newsCategory;
	}

	public void setNewsCategory(Context context, NewsCategory newsCategory) {
		this.newsCategory = newsCategory;
		new CurrentContextDs(context).set(CurrentContext.CATEGORY_ID, newsCategory.getId());
	}

	public void setRssItemList(List<RssItem> rssItemList) {
		this.rssItemList = rssItemList;
		isCrashStart = false;
	}

	public RssItem getRssItem() {
		return rssItem;
	}

	public void setRssItem(RssItem rssItem) {
		this.rssItem = rssItem;
	}

	/**
	 * At the end of the list the item stays where it is.
	 */
	public RssItem moveToNextRSSItem() {
		return moveBy(1);
	}

	public RssItem moveToPrevRSSItem() {
		return moveBy(-1);
	}

	private RssItem moveBy(int step) {
		int index = rssItemList.indexOf(rssItem) + step;
		if (index >= 0 && index < rssItemList.size()) {
			rssItem = rssItemList.get(index);
		}
		return rssItem;
	}

	public boolean isCrashStart() {
		return isCrashStart;
	}
}
