/*
 * Checks the category screen. That covers its list of the chosen site's categories, the side
 * drawer that switches sites, and how a category's site type picks the next screen. It also checks
 * that the deeper screens finish at once when nothing was chosen. Each test picks a site in the
 * shared news context before building the activity, because the screen reads that choice while it
 * is created.
 */
package com.altarex.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsSite;
import com.altarex.news.config.SiteType;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

public class CategoryActivityTest extends NewsTestCase {

	private CategoryActivity open(String siteName) {
		newsContext().setNewsSite(app, site(siteName));
		return Robolectric.buildActivity(CategoryActivity.class).setup().get();
	}

	private static ListView list(CategoryActivity activity) {
		// The category list is the first child added to the container, not a view found by its id.
		return (ListView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
	}

	private static String row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row on each call, and the rows here
		// are plain TextViews.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void listsTheSiteCategoriesAndOpensTheTitleList() {
		CategoryActivity activity = open("CNN");
		NewsSite cnn = site("CNN");
		ListView list = list(activity);
		assertEquals(16, list.getAdapter().getCount());
		assertEquals(cnn.getNewsCategories().get(0).getName(), row(list, 0));

		// Clicking position 1 must store the second category in the context and start the title
		// screen.
		list.performItemClick(null, 1, 1);
		assertEquals(TitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(cnn.getNewsCategories().get(1), newsContext().getNewsCategory(app));
	}

	@Test
	public void drawerMarksTheSiteAndSwitchesItsCategories() {
		CategoryActivity activity = open("CNN");
		ListView drawer = (ListView) activity.findViewById(R.id.drawer);
		assertEquals(21, drawer.getAdapter().getCount());
		// The drawer has a heading row followed by the sites. That is one row more than the 20
		// sites the site screen lists, so drawer row 1 is the first site.
		assertEquals("Newspapers", row(drawer, 0));
		// Only the opened site's row is drawn activated; row 1 belongs to another site.
		assertTrue(drawer.getAdapter().getView(5, null, drawer).isActivated());
		assertFalse(drawer.getAdapter().getView(1, null, drawer).isActivated());

		// Clicking the heading row changes nothing, and the chosen site stays the same.
		drawer.performItemClick(null, 0, 0);
		assertEquals("CNN", newsContext().getNewsSite(app).getName());

		drawer.performItemClick(null, 1, 1);
		assertEquals("Fox NEWS", newsContext().getNewsSite(app).getName());
		assertEquals(site("Fox NEWS").getNewsCategories().size(), list(activity).getAdapter().getCount());
		assertTrue(drawer.getAdapter().getView(1, null, drawer).isActivated());

		// Row 10 is a site with a single category, which skips its category list. The click stores
		// that category and starts the title screen, and the list now holds that one row.
		drawer.performItemClick(null, 10, 10);
		assertEquals(site("RT").getNewsCategories().get(0), newsContext().getNewsCategory(app));
		assertEquals(TitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(1, list(activity).getAdapter().getCount());
	}

	@Test
	public void configuredFeedUrlsCarryTheirParameters() {
		for (NewsCategory category : site("MSN News").getNewsCategories()) {
			if (category.getName().equals("Job Search Tips")) {
				// The configured URL must keep its query string so the feed is requested with its
				// category parameter. fail() runs only when the category is not found.
				assertEquals("JOBSRCH", Uri.parse(category.getUrl()).getQueryParameter("category"));
				return;
			}
		}
		fail();
	}

	@Test
	public void singleCategorySiteGoesStraightToItsTitleList() {
		CategoryActivity activity = open("RT");
		assertEquals(TitleActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(site("RT").getNewsCategories().get(0), newsContext().getNewsCategory(app));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void webAndAppCategoriesOpenTheWebScreenAndTheStore() {
		CategoryActivity activity = open("CNN");
		// A WEB category passes its URL to the web screen inside the bundle stored under
		// EXTRA_INTENT.
		activity.onNextScreen(new NewsCategory(1, "Web", "Web", "http://127.0.0.1/page", SiteType.WEB, false, false));
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1/page", web.getBundleExtra(Intent.EXTRA_INTENT).getString("url"));

		activity.onNextScreen(new NewsCategory(2, "App", "App", "com.example.app", SiteType.ANDROID_APP, false, false));
		// An ANDROID_APP category's URL is a package id, and the screen turns it into a market URI
		// that opens the store.
		assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void deeperScreensCloseOnACrashStart() {
		// Each activity is built with nothing chosen, as after a process restart on a deeper
		// screen. Each one finishes before setting its layout, so its views are absent.
		CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class).setup().get();
		assertTrue(category.isFinishing());
		assertNull(category.findViewById(R.id.drawer));

		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		assertTrue(title.isFinishing());
		assertNull(title.findViewById(R.id.itemlist));

		DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class).setup().get();
		assertTrue(description.isFinishing());
		assertNull(description.findViewById(R.id.newsTitle));
	}
}
