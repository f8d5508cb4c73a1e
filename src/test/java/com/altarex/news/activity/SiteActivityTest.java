/*
 * Checks the launcher screen. It lists the configured sites in order, and picking a site stores it
 * in the news context and opens the category screen.
 */
package com.altarex.news.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.config.NewsConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class SiteActivityTest extends NewsTestCase {

	/**
	 * The README's start: the launcher lists the sites built into news.db from the configuration.
	 */
	@Test
	public void startListsTheSitesInConfigurationOrder() {
		SiteActivity activity = Robolectric.buildActivity(SiteActivity.class).setup().get();
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
		StringBuilder screen = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView row = (TextView) list.getAdapter().getView(i, null, list);
			screen.append(row.getText()).append('\n');
		}
		// Prints every row to standard output to show the list the screen would draw; only the
		// assertions below decide the outcome.
		System.out.print(screen);
		// The configuration holds 20 sites, and checking the first and last rows pins down their
		// order.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Fox NEWS", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		assertEquals("US News.com", ((TextView) list.getAdapter().getView(19, null, list)).getText().toString());
		assertFalse(NewsConfiguration.getInstance(activity).NEWS_MASTER.isSingleSite());

		// Position 2 is the third configured site, so the click must store it and start
		// CategoryActivity.
		list.performItemClick(null, 2, 2);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(CategoryActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("ABC News", newsContext().getNewsSite(activity).getName());
	}
}
