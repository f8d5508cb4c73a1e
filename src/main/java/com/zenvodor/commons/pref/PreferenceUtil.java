package com.zenvodor.commons.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zenvodor.commons.R;
import com.zenvodor.commons.config.Font;
import com.zenvodor.commons.util.Const;

/**
 * The settings screen writes the default preferences; the app's own counters live in the
 * GENERAL preferences.
 */
public class PreferenceUtil {

	public static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(Const.GENERAL_PREF, Context.MODE_PRIVATE);
	}

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Whether the settings hold a value under key.
	 */
	public static boolean contains(Context context, String key) {
		return getDefaultSharedPreferences(context).contains(key);
	}

	/**
	 * The font of every list and text.
	 */
	public static Font getFont(Context context) {
		return Font.valueOf(getDefaultSharedPreferences(context).getString("font", Font.DEFAULT.name()));
	}

	public static int getFontSize(Context context) {
		return Integer.valueOf(getDefaultSharedPreferences(context).getString("fontSize",
				"" + context.getResources().getInteger(R.integer.fontSize)));
	}
}
