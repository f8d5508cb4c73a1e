package com.altarex.news.config;

import com.altarex.news.ds.SiteDs;
import com.altarex.news.util.Const;

import java.util.List;

/**
 * The news sites as stored in the database, and where the user is among them.
 */
public class NewsMaster {

	private List<NewsSite> newsSites;
	private final NewsContext currentContext = new NewsContext();

	/**
	 * Read on first use, so that nothing opens the database while it is being built.
	 */
	public synchronized List<NewsSite> getNewsSites() {
		if (newsSites == null) {
			newsSites = new SiteDs().getAll();
		}
		return newsSites;
	}

	public boolean isSingleSite() {
		return getNewsSites().size() == 1;
	}

	public NewsContext getCurrentContext() {
		return currentContext;
	}

	/**
	 * The settings key of a category's alert checkbox.
	 */
	public static String getAlertKey(NewsSite newsSite, NewsCategory newsCategory) {
		return Const.ALERT_KEY_PREFIX + newsSite.getId() + "_" + newsCategory.getId();
	}
}
