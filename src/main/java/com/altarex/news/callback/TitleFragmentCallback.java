package com.altarex.news.callback;

import com.altarex.news.rss.RssItem;

/**
 * What a news row asks of the list that holds it.
 */
public interface TitleFragmentCallback {

	void nextScreen(RssItem rssItem);

	void onDeleteNews(RssItem rssItem);
}
