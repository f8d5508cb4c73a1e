package com.altarex.news.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.RingtoneManager;

import com.altarex.news.R;

/**
 * getSharedPreferences, getDefaultSharedPreferences and contains come from the base class. The
 * settings screen writes the default preferences. Counters and publish times live in
 * getSharedPreferences.
 */
public class PreferenceUtil extends com.zenvodor.commons.pref.PreferenceUtil {

    /**
     * Save last published time
     *
     * @param context
     * @param paperName
     * @param lastPubDateTime
     */
    public static void saveLastPubDateTime(Context context, String paperName, long lastPubDateTime) {

        SharedPreferences prefs = PreferenceUtil.getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        // The key is the paper name with "lastPubDateTime" appended. For example, paper "X" gives
        // "XlastPubDateTime".
        edit.putLong(paperName + "lastPubDateTime", lastPubDateTime);
        edit.commit();
    }

    /**
     * Get last published time
     *
     * @param context
     * @param paperName
     * @return
     */
    public static long getLastPubDateTime(Context context, String paperName) {

        SharedPreferences prefs = getSharedPreferences(context);
        // Returns 0 for a paper never saved.
        return prefs.getLong(paperName + "lastPubDateTime", 0);
    }

    /**
     * Is alert news
     *
     * @param context
     * @return
     */
    public static boolean isAlertNews(Context context) {

        // The resource default applies until the user changes the setting.
        SharedPreferences prefs = getDefaultSharedPreferences(context);
        return prefs.getBoolean("isAlertNews",
                context.getResources().getBoolean(R.bool.isAlertNews));
    }

    /**
     * Check wheather the news need to be notify to the user or not
     * If the key exist then it will not be default key else it might be default key or user
     * choosen key
     *
     * @param context
     * @param key
     * @return
     */
    public static boolean isAlertNewsFor(Context context, String key) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);

        // Returns false when the key is absent. The caller handles per-category defaults by
        // checking contains first.
        return prefs.getBoolean(key, false);
    }

    /**
     * Get news alert interval
     *
     * @param context
     * @return
     */
    public static long getAlertInterval(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);

        // ListPreference stores strings, so the value is parsed. A non-numeric value throws
        // NumberFormatException. The result is milliseconds for the AlarmManager constants, or an
        // hour count for 2 to 6.
        return Long.valueOf(prefs.getString("alertInterval", ""
                + context.getResources().getInteger(R.integer.alertInterval)));
    }

    /**
     * Some time we may be interested in notifying the news once in between two or six hours
     * So we support custom interval who has less than or eqaul to value 6
     *
     * @param context
     * @return
     */
    public static boolean isCustomAlertInterval(Context context) {

        long alertInterval = getAlertInterval(context);
        // 2 to 6 cannot collide with the AlarmManager constants, which are millisecond values such
        // as 900000 for fifteen minutes.
        return alertInterval >= 2 && alertInterval <= 6;
    }

    /**
     * This will be used for custom alert interval
     * If we have custom alert interval for two or more or six or less hours then we need
     * to notify news in between those intervals (two to Six hours)
     *
     * @param context
     * @param count
     */
    public static void saveAlertIntervalCount(Context context, int count) {
        // The tick counter for custom intervals lives outside the default preferences the settings
        // screen edits.
        SharedPreferences prefs = getSharedPreferences(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("alertIntervalCount", count);
        edit.commit();
    }

    /**
     * Get the count used for custom alert interval
     *
     * @param context
     * @return
     */
    public static int getAlertIntervalCount(Context context) {

        SharedPreferences prefs = getSharedPreferences(context);
        // 0 when never saved, so the first hourly tick becomes count 1.
        return prefs.getInt("alertIntervalCount", 0);
    }

    /**
     * The max number of news we may be interested to alert to the user
     *
     * @param context
     * @return
     */
    public static int getMaxAlertItems(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);

        // Stored as a string by the settings list and parsed here.
        return Integer.valueOf(prefs.getString("maxAlertItems", ""
                + context.getResources().getInteger(R.integer.maxAlertItems)));
    }

    /**
     * News alert start time in 24 hour format
     *
     * @param context
     * @return
     */
    public static int getAlertStartTime(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);

        // The hour is compared with Calendar.HOUR_OF_DAY (0 to 23). No range check is done here.
        return Integer.valueOf(prefs.getString("alertStartTime", ""
                + context.getResources().getInteger(R.integer.alertStartTime)));
    }

    /**
     * Get news alert end time in 24 hour format
     *
     * @param context
     * @return
     */
    public static int getAlertEndTime(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);

        return Integer.valueOf(prefs.getString("alertEndTime", ""
                + context.getResources().getInteger(R.integer.alertEndTime)));
    }

    /**
     * Check wheater news alert vibrate is enabled or not
     *
     * @param context
     * @return
     */
    public static boolean isAlertVibrateEnabled(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);
        return prefs.getBoolean("isAlertVibrateEnabled",
                context.getResources().getBoolean(R.bool.isAlertVibrateEnabled));
    }

    /**
     * Check wheater news alert sound is enabled or not
     *
     * @param context
     * @return
     */
    public static boolean isAlertSoundEnabled(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);
        return prefs.getBoolean("isAlertSoundEnabled",
                context.getResources().getBoolean(R.bool.isAlertSoundEnabled));
    }

    /**
     * Get news alert tone
     *
     * @param context
     * @return
     */
    public static String getAlertTone(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);
        // Falls back to the system notification sound when the user never picked a tone.
        return prefs.getString("alertTone",
                String.valueOf(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)));
    }

    /**
     * Check wheather image alert is enabled or not
     *
     * @param context
     * @return
     */
    public static boolean isImageAlert(Context context) {

        SharedPreferences prefs = getDefaultSharedPreferences(context);
        return prefs.getBoolean("isImageAlert",
                context.getResources().getBoolean(R.bool.isImageAlert));
    }
}
