/*
 * Runs periodic cleanup of the news archive through the Android alarm service. schedule registers
 * an inexact hourly alarm that broadcasts back to this receiver. onReceive hands the work to a
 * background task, which trims each category's archive. Failures are reported to Analytics and
 * swallowed, so neither scheduling nor cleanup throws to its caller.
 */
package com.altarex.news.db;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.altarex.news.ds.CategoryDs;
import com.altarex.news.ds.NewsArchiveDs;
import com.zenvodor.commons.analytics.Analytics;
import com.zenvodor.commons.util.BuildVersion;

import java.util.List;

public class DbMaintenanceManager extends BroadcastReceiver {

	/**
	 * Remembers the last scheduled intent in this process so that a repeat schedule call cancels
	 * it first. It is null again after the process restarts.
	 */
	private static PendingIntent prevPendingIntent;

	public static void schedule(Context context) {
		try {
			// On builds not newer than Froyo, no alarm is set at all.
			if (!BuildVersion.isGreaterThanFroyo()) {
				return;
			}

			AlarmManager alarms = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);

			if (prevPendingIntent != null) {
				alarms.cancel(prevPendingIntent);
			}

			Intent intent = new Intent(context, DbMaintenanceManager.class);
			// FLAG_CANCEL_CURRENT cancels any matching pending intent before this one is created,
			// including one made by an earlier process.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			prevPendingIntent = pendingIntent;

			// First run one hour from now, then hourly
			alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR,
					AlarmManager.INTERVAL_HOUR, pendingIntent);
		} catch (Throwable t) {
			Analytics.sendException(context, "DbMaintanceManager", t, false);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			doWork(context);
		} catch (Throwable t) {
			Analytics.sendException(context, "DbMaintanceManager", t, false);
		}
	}

	/**
	 * Returns at once, while the deletion runs on an AsyncTask thread.
	 */
	public static void doWork(final Context context) {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				deleteOldNewsArchive(context);
				return "DONE";
			}

			@Override
			protected void onPostExecute(String result) {
			}
		}.execute();
	}

	private static void deleteOldNewsArchive(Context context) {
		try {
			NewsArchiveDs newsArchiveDs = new NewsArchiveDs();
			CategoryDs categoryDs = new CategoryDs();
			List<Integer> ids = categoryDs.getAllIds();
			// Makes one deleteOld call per category id. An exception stops the loop, so later
			// categories stay untrimmed until the next run.
			for (Integer id : ids) {
				newsArchiveDs.deleteOld(id);
			}
		} catch (Exception e) {
			Analytics.sendException(context, "DbMaintanceManager.deleteOldNewsArchive", e, false);
		}
	}
}
