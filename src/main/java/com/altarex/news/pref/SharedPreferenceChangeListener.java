package com.altarex.news.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.altarex.news.GlobalNewsApp;
import com.altarex.news.notifier.AlertAlarmReceiver;

/**
 * Reschedules the alert alarm whenever a setting changes.
 */
public class SharedPreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * SharedPreferences holds its listeners weakly, so this reference keeps the listener alive.
	 */
	private static final SharedPreferenceChangeListener LISTENER = new SharedPreferenceChangeListener();

	public static void register(Context context) {
		PreferenceUtil.getDefaultSharedPreferences(context).registerOnSharedPreferenceChangeListener(LISTENER);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		AlertAlarmReceiver.schedule(GlobalNewsApp.getAppContext());
	}
}
