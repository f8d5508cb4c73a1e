/*
 * Checks the single-item screen. It shows the news context's current item and steps through the
 * context's item list with buttons and swipes. It also shares the item. When started from a
 * widget, it shows only the item passed in the intent and marks that item read in the archive.
 */
package com.altarex.news.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.SiteType;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.rss.RssItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DescriptionActivityTest extends NewsTestCase {

	private static RssItem item(String title, String link) {
		RssItem item = new RssItem();
		item.setTitle(title);
		item.setLink(link);
		// The trailing image tag is why the description is checked with startsWith: only the text
		// before the tag is compared.
		item.setDescription("About " + title + "<img src=\"http://127.0.0.1/a.png\"/>");
		item.setPubDate("Mon, 01 Jun 2026");
		return item;
	}

	private static String text(DescriptionActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void swipe(View view, float dx) {
		long now = SystemClock.uptimeMillis();
		// Sends a down at (400, 100), then an up dx pixels sideways and 10 pixels lower. The
		// stroke counts as mostly sideways whenever the size of dx exceeds 10.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 400 + dx, 110, 0));
	}

	@Test
	public void showsTheItemAndStepsThroughTheTitleList() {
		List<RssItem> items = new ArrayList<RssItem>();
		items.add(item("One", "http://127.0.0.1/1"));
		// This item has EMPTY_LINK, which hides the full-news link while the item is shown.
		items.add(item("Two", RssItem.EMPTY_LINK));
		items.add(item("Three", "http://127.0.0.1/3"));
		newsContext().setRssItemList(items);
		newsContext().setRssItem(items.get(0));
		DescriptionActivity activity = Robolectric.buildActivity(DescriptionActivity.class).setup().get();

		assertEquals("One", text(activity, R.id.newsTitle));
		// The description view starts with the publish date, then a blank line, then the
		// description text.
		assertTrue(text(activity, R.id.newsDescription).startsWith("Mon, 01 Jun 2026\n\nAbout One"));
		assertEquals("Full news", text(activity, R.id.moreNewsLink));

		// Previous on the first item and next on the last leave the item unchanged, because
		// stepping does not wrap around.
		activity.findViewById(R.id.prevButton).performClick();
		assertEquals("One", text(activity, R.id.newsTitle));
		activity.findViewById(R.id.nextButton).performClick();
		assertEquals("Two", text(activity, R.id.newsTitle));
		assertEquals(View.GONE, activity.findViewById(R.id.moreNewsLink).getVisibility());

		// At the default density, a 300-pixel leftward stroke passes the listener's 100 dp
		// distance and moves to the next item. The rightward stroke moves back, and a 20-pixel
		// stroke is too short to count.
		swipe(activity.findViewById(R.id.newsDescription), -300);
		assertEquals("Three", text(activity, R.id.newsTitle));
		activity.findViewById(R.id.nextButton).performClick();
		assertEquals("Three", text(activity, R.id.newsTitle));
		swipe(activity.findViewById(R.id.newsDescription), 300);
		assertEquals("Two", text(activity, R.id.newsTitle));
		swipe(activity.findViewById(R.id.newsDescription), 20);
		assertEquals("Two", text(activity, R.id.newsTitle));

		activity.findViewById(R.id.shareButton).performClick();
		// The share button opens a chooser, and the send intent wrapped under EXTRA_INTENT carries
		// the shown item's title as its subject.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Two", share.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void widgetLaunchShowsItsItemAloneAndMarksItRead() {
		RssItem unread = item("Widget news", "http://127.0.0.1/widget");
		unread.setNew(true);
		// The item is archived as new first, so the test can see opening it bring the unread count
		// from 1 to 0.
		new NewsArchiveDs().add(new NewsCategory(7, "", "", "", SiteType.FEED, true, false), unread);
		assertEquals(1, new NewsArchiveDs().getUnreadCount());

		Intent intent = new Intent(app, DescriptionActivity.class).putExtra("rssItem", unread);
		DescriptionActivity activity = Robolectric.buildActivity(DescriptionActivity.class, intent).setup().get();
		assertEquals("Widget news", text(activity, R.id.newsTitle));
		// An item taken from the intent has no list to step through, so both step buttons are
		// hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.prevButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.nextButton).getVisibility());
		assertEquals(0, new NewsArchiveDs().getUnreadCount());

		activity.findViewById(R.id.moreNewsLink).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://127.0.0.1/widget", web.getBundleExtra(Intent.EXTRA_INTENT).getString("url"));
	}
}
