/*
 * Shared constants: string keys for items, alerts and screen names, the title length limit used by
 * RssItem.toString, and a metadata key enum, added on top of the parent Const it extends.
 */
package com.altarex.news.util;

public abstract class Const extends com.zenvodor.commons.util.Const {
	public static final String RSS_ITEM = "rssItem";
	public static final String IS_ALERT = "isAlert";
	public static final String PAPER_SCREEN = "paper_screen";
	public static final String CATEGORY_SCREEN = "category_screen";
	public static final String TITLE_SCREEN = "title_screen";
	public static final String DESCRIPTION_SCREEN = "description_screen";
	public static final String WEB_SCREEN = "web_screen";
	public static final int MAX_TITLE_SIZE = 200;
	public static final String ALERT_KEY_PREFIX = "isAlert";

	public static enum META_DATA {
		myAdUnitId, isAlertEnabled
	}

}
