/*
 * Exercises the title list for one feed category served locally. It checks how fetched items merge
 * with archived ones. It checks the header for an empty feed, for a failed fetch and for a screen
 * left before its fetch ends. It also checks what each button on a row does. open picks a site,
 * registers a category whose URL points at the local server, and builds TitleActivity. The feed is
 * fetched synchronously because of the base class's executor.
 */
package com.altarex.news.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.activity.DescriptionActivity;
import com.altarex.news.activity.TitleActivity;
import com.altarex.news.activity.WebActivity;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.SiteType;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.rss.RssItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TitleFragmentTest extends NewsTestCase {

	/**
	 * The last category opened, kept so that archive lookups use the same category.
	 */
	private NewsCategory category;

	private TitleActivity open(String feed) throws Exception {
		newsContext().setNewsSite(app, site("CNN"));
		category = new NewsCategory(4242, "Local", "Local", serve("/feed", feed), SiteType.FEED, true, false);
		newsContext().setNewsCategory(app, category);
		return Robolectric.buildActivity(TitleActivity.class).setup().get();
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.itemlist);
	}

	private static String feedTitle(Activity activity) {
		return ((TextView) activity.findViewById(R.id.feedtitle)).getText().toString();
	}

	@Test
	public void archivedItemsComeFirstThenNewFeedItemsGoOnTopInFeedOrder() throws Exception {
		RssItem archived = new RssItem();
		archived.setTitle("Archived news");
		archived.setLink("http://127.0.0.1/archived");
		// This item is stored under a bare category that shares only the id 4242 with the one
		// opened. It is still expected in that category's list.
		new NewsArchiveDs().add(new NewsCategory(4242, "", "", "", SiteType.FEED, true, false), archived);

		TitleActivity activity = open(RSS_TWO_ITEMS);
		List<RssItem> items = new NewsArchiveDs().get(category);
		assertEquals(3, items.size());
		ListView list = list(activity);
		assertEquals(3, list.getAdapter().getCount());
		// Fetched items go above the archived one in feed order and are flagged new, while the
		// archived item is not.
		assertEquals("First news", ((RssItem) list.getAdapter().getItem(0)).getTitle());
		assertTrue(((RssItem) list.getAdapter().getItem(0)).isNew());
		assertEquals("Second news", ((RssItem) list.getAdapter().getItem(1)).getTitle());
		assertEquals("Archived news", ((RssItem) list.getAdapter().getItem(2)).getTitle());
		assertFalse(((RssItem) list.getAdapter().getItem(2)).isNew());
		assertEquals("CNN", feedTitle(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.titleProgressBar).getVisibility());

		// A second screen fetches the same two links again and still shows 3 rows, so repeated
		// items are not archived twice.
		TitleActivity again = Robolectric.buildActivity(TitleActivity.class).setup().get();
		assertEquals(3, list(again).getAdapter().getCount());
		assertEquals("First news", ((RssItem) list(again).getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void emptyAndFailedFetchesSaySo() throws Exception {
		assertEquals("No news", feedTitle(open(RSS_EMPTY)));
		// Serving null registers the path without a body, so the server answers 404 and the fetch
		// fails.
		newsContext().setNewsCategory(app, new NewsCategory(4243, "Gone", "Gone", serve("/gone", null), SiteType.FEED, true, false));
		TitleActivity failed = Robolectric.buildActivity(TitleActivity.class).setup().get();
		assertEquals("Unable to connect to the Internet", feedTitle(failed));
		assertEquals(0, list(failed).getAdapter().getCount());
	}

	@Test
	public void leavingBeforeTheFetchEndsDropsItsResult() throws Exception {
		List<Runnable> fetches = new ArrayList<Runnable>();
		// Fetch tasks are queued instead of run, so the test decides when the background work
		// happens.
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
		newsContext().setNewsSite(app, site("CNN"));
		newsContext().setNewsCategory(app, new NewsCategory(4242, "Local", "Local", serve("/feed", RSS_EMPTY), SiteType.FEED, true, false));
		ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
		TextView title = (TextView) controller.get().findViewById(R.id.feedtitle);
		// The background work runs before the screen is destroyed, and idle delivers its posted
		// result afterwards. The header must keep its loading text, which shows the late result
		// was dropped.
		fetches.get(0).run();
		controller.pause().stop().destroy();
		idle();
		assertEquals("CNN getting news…", title.getText().toString());
	}

	@Test
	public void rowTogglesDescriptionAndOpensSharesAndDeletes() throws Exception {
		TitleActivity activity = open(RSS_TWO_ITEMS);
		ListView list = list(activity);
		View row = list.getAdapter().getView(0, null, list);
		TextView title = (TextView) row.findViewById(R.id.newsTitle);
		View link = row.findViewById(R.id.moreNewsLink);
		// The publication date is shown exactly as the feed gives it, without parsing.
		assertEquals("Mon, 01 Jun 2026 10:00:00 +0000", ((TextView) row.findViewById(R.id.newsPubdate)).getText().toString());

		title.performClick();
		// The first click swaps the title for the description with its HTML tags removed and
		// reveals the link. A second click restores both.
		assertEquals("First story", title.getText().toString());
		assertEquals(View.VISIBLE, link.getVisibility());
		title.performClick();
		assertEquals("First news", title.getText().toString());
		assertEquals(View.GONE, link.getVisibility());

		link.performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/first", web.getBundleExtra(Intent.EXTRA_INTENT).getString("url"));

		row.findViewById(R.id.shareNews).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("First news", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://127.0.0.1/first", share.getStringExtra(Intent.EXTRA_TEXT));

		// Opening the description stores the row's item in the news context for
		// DescriptionActivity to read.
		row.findViewById(R.id.gotoDescripton).performClick();
		assertEquals(DescriptionActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("First news", newsContext().getRssItem().getTitle());

		row.findViewById(R.id.deleteNewsItem).performClick();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Second news", ((RssItem) list.getAdapter().getItem(0)).getTitle());
		// Deletion also reaches the archive, so a fresh screen shows only the remaining item.
		TitleActivity again = Robolectric.buildActivity(TitleActivity.class).setup().get();
		assertEquals(1, list(again).getAdapter().getCount());
	}
}
