package com.altarex.news;

import android.app.Application;
import android.content.Context;

/**
 * The application, named in the manifest. It hands its context to the data sources, which are
 * created without one.
 */
public class GlobalNewsApp extends Application {

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}
