/*
 * Drives the in-app browser. The intent that ScreenNavigator builds from the site screen starts
 * WebActivity, which loads the URL and shows a progress bar while a page loads. Links followed
 * from the page stay inside its own WebView, and on destroy the activity detaches that WebView and
 * destroys it.
 */
package com.altarex.news.activity;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.activity.nav.ScreenNavigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebActivityTest extends NewsTestCase {

	@Test
	public void loadsTheUrlWithAProgressBarAndFollowsLinksInside() {
		SiteActivity site = Robolectric.buildActivity(SiteActivity.class).setup().get();
		ScreenNavigator.navigateToWebActivity("http://127.0.0.1/page", site);
		ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class,
				shadowOf(site).getNextStartedActivity()).setup();
		WebActivity activity = controller.get();
		WebView webView = (WebView) activity.findViewById(R.id.webbox);
		View progressBar = activity.findViewById(R.id.webProgressBar);
		assertEquals("http://127.0.0.1/page", shadowOf(webView).getLastLoadedUrl());

		// The registered client's page callbacks are called directly to drive the progress bar.
		WebViewClient client = shadowOf(webView).getWebViewClient();
		client.onPageStarted(webView, "http://127.0.0.1/page", null);
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		client.onPageFinished(webView, "http://127.0.0.1/page");
		assertEquals(View.GONE, progressBar.getVisibility());
		// Returning true means the client loaded the link itself, in this same WebView.
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://127.0.0.1/next"));
		assertEquals("http://127.0.0.1/next", shadowOf(webView).getLastLoadedUrl());

		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.show_web_layout);
		// Destroying the activity must both remove the WebView from its layout and destroy it.
		controller.destroy();
		assertEquals(-1, layout.indexOfChild(webView));
		assertTrue(shadowOf(webView).wasDestroyCalled());
	}
}
