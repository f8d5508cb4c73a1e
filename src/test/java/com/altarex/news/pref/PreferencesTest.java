/*
 * Robolectric tests of the settings screen: how SiteActivity's options menu launches it, how the
 * alert interval list and the alert switch follow the list resources and the manifest metadata,
 * how per-paper alert screens are added on demand, how cache clearing works through a confirm
 * dialog, and how a chosen font reaches the news list once settings returns. Each test builds its
 * own activities. State carries between steps through default shared preferences, the news archive
 * and the package metadata, using app, idle and site from NewsTestCase.
 */
package com.altarex.news.pref;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.activity.SiteActivity;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsMaster;
import com.altarex.news.config.SiteType;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.rss.RssItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreferencesTest extends NewsTestCase {

	/**
	 * setup() runs the whole create/start/resume lifecycle, so the preference tree is inflated
	 * before any findPreference call.
	 */
	private Preferences open() {
		return Robolectric.buildActivity(Preferences.class).setup().get();
	}

	@Test
	public void optionsMenuOpensSettingsSharesTheAppAndMailsSupport() {
		SiteActivity activity = Robolectric.buildActivity(SiteActivity.class).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.string.settings));
		// Settings is started for a result, so it is read with getNextStartedActivityForResult;
		// share and mail below use a plain start.
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		activity.onOptionsItemSelected(new RoboMenuItem(R.string.shareThisApp));
		// The started intent is a chooser, and the real share intent travels inside it as
		// EXTRA_INTENT.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.altarex.news"));

		activity.onOptionsItemSelected(new RoboMenuItem(R.string.mailSupport));
		Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void alertSettingsFollowTheManifestAndTheIntervalValues() {
		Preferences preferences = open();
		ListPreference interval = (ListPreference) preferences.findPreference("alertInterval");
		// Ten interval entries; entry 4 pairs the value "3" with the label "3 hours", so entries
		// and values must stay in the same order.
		assertEquals(10, interval.getEntries().length);
		assertEquals("3", interval.getEntryValues()[4].toString());
		assertEquals("3 hours", interval.getEntries()[4].toString());
		assertTrue(preferences.findPreference("isAlertNews").isEnabled());

		// Turning isAlertEnabled off in the manifest metadata before a second open shows that the
		// flag overrides the setting: the box is unchecked and disabled, and PreferenceUtil also
		// reports alerts as off.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putBoolean("isAlertEnabled", false);
		CheckBoxPreference locked = (CheckBoxPreference) open().findPreference("isAlertNews");
		assertFalse(locked.isChecked());
		assertFalse(locked.isEnabled());
		assertFalse(PreferenceUtil.isAlertNews(app));
	}

	@Test
	public void alertPapersAreAddedOnFirstClickWithTheDefaultsChecked() {
		Preferences preferences = open();
		PreferenceScreen papers = (PreferenceScreen) preferences.findPreference("newsAlertPapers");
		// The screen holds one preference until first clicked; the click adds the paper screens,
		// and idle() runs the queued work so the count can rise from 1 to 21.
		assertEquals(1, papers.getPreferenceCount());
		papers.getOnPreferenceClickListener().onPreferenceClick(papers);
		idle();
		assertEquals(21, papers.getPreferenceCount());
		PreferenceScreen fox = (PreferenceScreen) papers.getPreference(1);
		assertEquals("Fox NEWS", fox.getTitle().toString());
		CheckBoxPreference latest = (CheckBoxPreference) fox.getPreference(0);
		// Each paper's alert keys come from NewsMaster.getAlertKey; only the first category starts
		// checked, as the second box shows.
		assertEquals(NewsMaster.getAlertKey(site("Fox NEWS"), site("Fox NEWS").getNewsCategories().get(0)), latest.getKey());
		assertTrue(latest.isChecked());
		assertFalse(((CheckBoxPreference) fox.getPreference(1)).isChecked());
	}

	@Test
	public void clearCacheShowsTheCountAndEmptiesTheArchiveOnOk() {
		RssItem item = new RssItem();
		item.setLink("http://127.0.0.1/cached");
		// Seeds the archive with one item, so the count starts at 1.
		new NewsArchiveDs().add(new NewsCategory(1, "", "", "", SiteType.FEED, true, false), item);
		// Negative comes first: cancelling must keep the item (count 1), then OK empties the
		// archive (count 0); in the reverse order the cancel pass would already see 0.
		for (int button : new int[] { DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE }) {
			// The screen is reopened each pass so its title shows the current count.
			PreferenceScreen clearCache = (PreferenceScreen) open().findPreference("clearCache");
			assertEquals("Number of news in Cache: " + new NewsArchiveDs().getCount(), clearCache.getTitle().toString());
			clearCache.getOnPreferenceClickListener().onPreferenceClick(clearCache);
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
			// Runs queued work so that the count read below sees the effect of the button.
			idle();
			assertEquals(button == DialogInterface.BUTTON_POSITIVE ? 0 : 1, new NewsArchiveDs().getCount());
		}
	}

	@Test
	public void chosenFontAppliesWhenTheScreenReturns() {
		SiteActivity activity = Robolectric.buildActivity(SiteActivity.class).setup().get();
		activity.onOptionsItemSelected(new RoboMenuItem(R.string.settings));
		// The font is written after settings is launched but before its result is delivered, as if
		// the user changed it there; receiveResult then triggers the activity's result handling,
		// which must re-read the font.
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putString("font", "SERIF").putString("fontSize", "22").commit();
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, 0, null);
		ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals(Typeface.SERIF, row.getTypeface());
		// fontSize is in sp, so the expected pixel size is 22 × scaledDensity; with scaledDensity
		// 1.5 that is 33 px.
		assertEquals(22f * app.getResources().getDisplayMetrics().scaledDensity, row.getTextSize(), 0.01);
	}
}
