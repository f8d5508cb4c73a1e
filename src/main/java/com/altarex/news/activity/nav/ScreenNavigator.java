package com.altarex.news.activity.nav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.altarex.news.activity.WebActivity;
import com.altarex.news.rss.RssItem;

/**
 * Opens the web screen, which reads the URL from a Bundle under Intent.EXTRA_INTENT.
 */
public class ScreenNavigator {

	public static void navigateToWebActivity(RssItem rssItem, Context context) {
		navigateToWebActivity(rssItem.getLink(), context);
	}

	public static void navigateToWebActivity(String url, Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra(Intent.EXTRA_INTENT, bundle);
		context.startActivity(intent);
	}
}
