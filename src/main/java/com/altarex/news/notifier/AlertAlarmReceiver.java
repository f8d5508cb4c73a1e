package com.altarex.news.notifier;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;

import com.altarex.news.pref.PreferenceUtil;
import com.zenvodor.commons.analytics.Analytics;
import com.zenvodor.commons.util.BuildVersion;

import java.util.Calendar;

/**
 * Broadcast receiver to receive alert alarms to notify news alert notification
 */
public class AlertAlarmReceiver extends BroadcastReceiver {

    /**
     * Kept so a later schedule call can cancel the alarm set earlier. It is null until schedule
     * has built or found an intent in this process.
     */
    private static PendingIntent prevPendingIntent;

    /**
     * Schedule alarm to notify news notification
     *
     * @param context
     */
    public static void schedule(Context context) {

        try {

            // On Froyo and older nothing is scheduled, so no alerts fire.
            if (BuildVersion.isGreaterThanFroyo()) {

                AlarmManager alarms = (AlarmManager) context
                        .getSystemService(Context.ALARM_SERVICE);

                // Cancel alarms. A new process has no stored intent, so it looks up the one an
                // earlier process set.

                if (prevPendingIntent == null)
                    prevPendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context,
                            AlertAlarmReceiver.class), PendingIntent.FLAG_NO_CREATE);
                if (prevPendingIntent != null)
                    cancelAlarm(context, alarms);

                // This runs after the old alarm is cancelled, so turning alerts off also stops the
                // repeating alarm.
                if (!PreferenceUtil.isAlertNews(context))
                    return;

                Intent alarmIntent = new Intent(context, AlertAlarmReceiver.class);

                // Create a PendingIntent to be triggered when the alarm goes off

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                        alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

                // Stored before cancelAlarm because cancelAlarm cancels whatever prevPendingIntent
                // holds.
                prevPendingIntent = pendingIntent;

                // Cancel alarms

                cancelAlarm(context, alarms);

                // Get alert interval

                long time = PreferenceUtil.getAlertInterval(context);
                // Values 2 to 6 count hours, not milliseconds. The alarm fires hourly and
                // onReceive skips ticks. For example, 3 means an alert every third hour.
                if (PreferenceUtil.isCustomAlertInterval(context))
                    time = AlarmManager.INTERVAL_HOUR;

                // The first trigger comes one interval from now. Elapsed time counts deep sleep,
                // and WAKEUP wakes the device.
                alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + time, time, pendingIntent);
            }

        } catch (Throwable throwable) {
            // Failures are only reported, so a failed call leaves no new alarm set.
            Analytics.sendException(context, "AlamReceiver", throwable, false);

        }
    }

    /**
     * Cancel alarms
     *
     * @param context
     * @param alarms
     */
    protected static void cancelAlarm(Context context, AlarmManager alarms) {
        try {
            alarms.cancel(prevPendingIntent);
        } catch (Exception exception) {
            Analytics.sendException(context, "Unable to cancel alaram", exception, false);
        }
    }

    /**
     * This wil be called when ever alarm triggered
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            if (!PreferenceUtil.isAlertNews(context))
                return;


            // Custom interval, for example time 3: ticks 1 and 2 store the count and return. Tick
            // 3 is not below 3, so the count resets to 0 and the alert runs.
            long time = PreferenceUtil.getAlertInterval(context);
            if (PreferenceUtil.isCustomAlertInterval(context)) {
                int count = PreferenceUtil.getAlertIntervalCount(context);
                count++;
                if (count < time) {

                    // Increment count by one
                    PreferenceUtil.saveAlertIntervalCount(context, count);
                    return;
                } else // Reset count
                    PreferenceUtil.saveAlertIntervalCount(context, 0);
            }

            // The start/end hour window is ignored for half-day and daily intervals.
            if (time != AlarmManager.INTERVAL_HALF_DAY
                    && time != AlarmManager.INTERVAL_DAY) {
                int start = PreferenceUtil.getAlertStartTime(context);
                int end = PreferenceUtil.getAlertEndTime(context);

                Calendar calendar = Calendar.getInstance();
                int currentHourIn24Format = calendar.get(Calendar.HOUR_OF_DAY); // 24 hour

                // Inclusive window by hour. For example, start 7 and end 22 allows 7:00 to 22:59.
                // When start equals end, no hour is skipped.
                if (start < end) {

                    if (currentHourIn24Format < start
                            || currentHourIn24Format > end)
                        return;

                } else if (start > end) {
                    // Swap
                    int temp = start;
                    // For example, start 22 and end 6 become 6 and 22. Hours 7 to 21 are skipped,
                    // and 22 through 6 are allowed.
                    start = end;
                    end = temp;

                    // Window spans midnight, so skip only the hours strictly between
                    if (currentHourIn24Format > start
                            && currentHourIn24Format < end)
                        return;
                }
            }

            // onReceive runs on the main thread, so the feed fetch and archive writes run in the
            // background.
            new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {

                    new NewsNotifier().alert(context);
                    return "DONE";
                }

                @Override
                protected void onPostExecute(final String success) {
                }
            }.execute();
        } catch (Throwable throwable) {
            Analytics.sendException(context, "AlamReceiver", throwable, false);
        }

    }
}
