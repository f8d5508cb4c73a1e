/*
 * Covers the news alert path. Opening the app schedules an alert alarm and a database maintenance
 * alarm, and settings changes reschedule or cancel the alert. AlertAlarmReceiver honours the on
 * switch, the hour window and a count-based interval. NewsNotifier archives fetched items as
 * unread and posts a notification with the count. Maintenance trims each category's archive.
 * Before each test, one configured category's stored feed URL is pointed at the local server, so
 * its fetch returns the two-item feed.
 */
package com.altarex.news.notifier;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.altarex.news.NewsTestCase;
import com.altarex.news.R;
import com.altarex.news.activity.SiteActivity;
import com.altarex.news.activity.TitleActivity;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsMaster;
import com.altarex.news.config.SiteType;
import com.altarex.news.db.DbMaintenanceManager;
import com.altarex.news.db.NewsDb;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.pref.PreferenceUtil;
import com.altarex.news.rss.RssItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AlertTest extends NewsTestCase {

	/**
	 * The category row's id is the hashCode of its configured feed URL, which lets the setup find
	 * that row.
	 */
	private static final int FOX_LATEST = "http://feeds.foxnews.com/foxnews/latest?format=xml".hashCode();

	@Before
	public void serveFoxLatestHeadlines() throws Exception {
		NewsDb newsDb = new NewsDb(app);
		// Points that category's stored URL at the local server, so alerts read the two-item feed.
		newsDb.getWritableDatabase().execSQL("UPDATE category SET url=? WHERE _id=?", new Object[] { serve("/latest", RSS_TWO_ITEMS), FOX_LATEST });
		newsDb.close();
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Notification onlyNotification() {
		List<Notification> all = shadowOf(notifications()).getAllNotifications();
		return all.isEmpty() ? null : all.get(0);
	}

	private Long alertInterval() {
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// Only a live alarm whose pending intent targets AlertAlarmReceiver counts. A canceled
			// alarm means alerts are off.
			if (alarm.operation != null && !shadowOf(alarm.operation).isCanceled() && AlertAlarmReceiver.class.getName()
					.equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm.interval;
			}
		}
		return null;
	}

	private void set(String key, String value) {
		// commit, unlike apply, writes before it returns, so the app's reaction to the change is
		// checked against the saved value.
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putString(key, value).commit();
	}

	@Test
	public void startSchedulesTheAlarmsAndSettingsReschedule() throws Exception {
		Robolectric.buildActivity(SiteActivity.class).setup();
		// Starting the app schedules the alert hourly by default, alongside a DbMaintenanceManager
		// alarm.
		assertEquals(Long.valueOf(AlarmManager.INTERVAL_HOUR), alertInterval());
		boolean maintenance = false;
		for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			maintenance |= DbMaintenanceManager.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		assertTrue(maintenance);

		set("alertInterval", "" + AlarmManager.INTERVAL_FIFTEEN_MINUTES);
		assertEquals(Long.valueOf(AlarmManager.INTERVAL_FIFTEEN_MINUTES), alertInterval());
		set("alertInterval", "3");
		// 3 is not an AlarmManager interval, so the alarm stays hourly and the receiver counts
		// ticks, as customIntervalAlertsOnEveryNthTick shows.
		assertEquals(Long.valueOf(AlarmManager.INTERVAL_HOUR), alertInterval());
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putBoolean("isAlertNews", false).commit();
		assertNull(alertInterval());

		// After a process restart the receiver holds no intent, and turning alerts off still cancels.
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putBoolean("isAlertNews", true).commit();
		Field previous = AlertAlarmReceiver.class.getDeclaredField("prevPendingIntent");
		previous.setAccessible(true);
		previous.set(null, null);
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putBoolean("isAlertNews", false).commit();
		assertNull(alertInterval());
	}

	@Test
	public void alertStoresNewItemsUnreadAndNotifiesTheUnreadCount() {
		new NewsNotifier().alert(app);
		// Both feed items land in the archive unread, and the notification shows their count.
		assertEquals(2, new NewsArchiveDs().getUnreadCount());
		Notification notification = onlyNotification();
		assertEquals("News alert", shadowOf(notification).getContentTitle().toString());
		assertEquals("New news (2)", shadowOf(notification).getContentText().toString());

		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		// The notification's tap intent opens the title list of the unread items with the header
		// hidden. Showing the items marks them read.
		TitleActivity activity = Robolectric.buildActivity(TitleActivity.class, tap).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.itemlist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("First news", ((RssItem) list.getAdapter().getItem(0)).getTitle());
		assertEquals(View.GONE, activity.findViewById(R.id.feedtitle).getVisibility());
		assertEquals(0, new NewsArchiveDs().getUnreadCount());

		notifications().cancelAll();
		// The second fetch finds nothing new, so no notification is posted.
		new NewsNotifier().alert(app);
		assertNull(onlyNotification());
	}

	@Test
	public void aSavedOffKeyWinsOverTheDefault() {
		// A per-category key stored as false overrides that category's default, so nothing is
		// fetched or archived.
		String key = NewsMaster.getAlertKey(site("Fox NEWS"), site("Fox NEWS").getNewsCategories().get(0));
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putBoolean(key, false).commit();
		new NewsNotifier().alert(app);
		assertEquals(0, new NewsArchiveDs().getCount());
		assertNull(onlyNotification());
	}

	@Test
	public void customIntervalAlertsOnEveryNthTick() {
		// Setting both start and end to the current hour puts that hour inside the window.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		set("alertStartTime", "" + hour);
		set("alertEndTime", "" + hour);
		set("alertInterval", "3");
		AlertAlarmReceiver receiver = new AlertAlarmReceiver();
		// With interval 3, the first two ticks only raise the stored count to 2. The third tick
		// resets the count to 0 and alerts.
		receiver.onReceive(app, new Intent());
		receiver.onReceive(app, new Intent());
		assertEquals(2, PreferenceUtil.getAlertIntervalCount(app));
		assertNull(onlyNotification());
		receiver.onReceive(app, new Intent());
		idle();
		assertEquals(0, PreferenceUtil.getAlertIntervalCount(app));
		assertEquals("New news (2)", shadowOf(onlyNotification()).getContentText().toString());
	}

	@Test
	public void hoursOutsideTheWindowAreSkippedInEitherOrder() {
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		AlertAlarmReceiver receiver = new AlertAlarmReceiver();
		// The window starts after this hour and ends before it: whichever order the two hours fall
		// in, this hour is outside.
		set("alertStartTime", "" + (hour + 1) % 24);
		set("alertEndTime", "" + (hour + 23) % 24);
		// For example, at hour 10 the window runs from 11 to 9 across midnight, and at hour 0 it
		// runs from 1 to 23. Both windows exclude the current hour.
		receiver.onReceive(app, new Intent());
		idle();
		assertNull(onlyNotification());

		// A window that ends at this hour includes it, across midnight or not.
		set("alertStartTime", "" + (hour + 12) % 24);
		set("alertEndTime", "" + hour);
		// For example, at hour 10 the window runs from 22 to 10 across midnight, and at hour 20 it
		// runs from 8 to 20. Each window includes its end hour.
		receiver.onReceive(app, new Intent());
		idle();
		assertEquals("New news (2)", shadowOf(onlyNotification()).getContentText().toString());
	}

	@Test
	public void noAlertWhenAlertsAreOff() {
		PreferenceUtil.getDefaultSharedPreferences(app).edit().putBoolean("isAlertNews", false).commit();
		new AlertAlarmReceiver().onReceive(app, new Intent());
		idle();
		assertEquals(0, new NewsArchiveDs().getCount());
	}

	@Test
	public void maintenanceKeepsTheNewestHundredRowsPerCategory() {
		NewsCategory fox = new NewsCategory(FOX_LATEST, "", "", "", SiteType.FEED, true, false);
		// Adds 130 items in index order, each titled with its index.
		for (int i = 0; i < 130; i++) {
			RssItem item = new RssItem();
			item.setTitle("News " + i);
			item.setLink("http://127.0.0.1/" + i);
			new NewsArchiveDs().add(fox, item);
		}
		new DbMaintenanceManager().onReceive(app, new Intent());
		idle();
		// 100 rows remain and each has an index of 30 or more, so the first 30 added were dropped.
		List<RssItem> left = new NewsArchiveDs().get(fox, 200);
		assertEquals(100, left.size());
		assertEquals(0, new NewsArchiveDs().get(-1).size());
		for (RssItem item : left) {
			// substring(5) drops the "News " prefix to read the index.
			assertTrue(Integer.parseInt(item.getTitle().substring(5)) >= 30);
		}
	}
}
