/*
 * Reads the application's own manifest data through the PackageManager, namely its meta-data
 * bundle and its display label.
 */
package com.zenvodor.commons.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppUtil {

	/**
	 * The application's meta-data from the manifest; empty when it has none.
	 */
	public static Bundle getMetaData(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// An empty Bundle replaces both absent meta-data and a failed lookup, so callers can
			// always read with a default instead of checking for null.
			return info.metaData == null ? new Bundle() : info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return new Bundle();
		}
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
