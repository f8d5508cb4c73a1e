package com.zenvodor.commons.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: events and exceptions are only
 * written to the log.
 */
public class Analytics {

	private static final String TAG = "Analytics";

	public static void sendEvent(Context context, String category, String action) {
		Log.i(TAG, category + " " + action);
	}

	public static void sendEvent(Context context, String category, String action, String label, long value) {
		Log.i(TAG, category + " " + action + " " + label + " " + value);
	}

	public static void sendException(Context context, String description, Throwable throwable, boolean fatal) {
		sendException(description, throwable, fatal);
	}

	public static void sendException(String description, Throwable throwable, boolean fatal) {
		Log.e(TAG, description, throwable);
	}
}
