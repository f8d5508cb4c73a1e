package com.altarex.news.config;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The feed list of the app. The one instance is the class named MASTER_CONFIGURATION, loaded by
 * name, the same way NewsDb loads it to build the database.
 */
public abstract class NewsConfiguration {

	private static final String MASTER_CONFIGURATION = "com.altarex.config.MasterConfiguration";

	/**
	 * The publication date formats that feeds use.
	 */
	public static class PUBDATE_FORMAT {
		public static final SimpleDateFormat RSS = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		/**
		 * RssXmlHandler drops the colon of the zone offset ("+05:30" at index 22) before parsing.
		 */
		public static final SimpleDateFormat ATOM = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
		/**
		 * For feeds whose dates are shown as they come and never parsed.
		 */
		public static final SimpleDateFormat NONE = new SimpleDateFormat("", Locale.ENGLISH);
	}

	private static NewsConfiguration instance;

	/**
	 * The application the instance belongs to: a new application is a new process, whose
	 * in-memory navigation state starts empty.
	 */
	private Context application;

	public final NewsMaster NEWS_MASTER = new NewsMaster();

	public static synchronized NewsConfiguration getInstance(Context context) {
		Context application = context.getApplicationContext();
		if (instance == null || instance.application != application) {
			try {
				instance = (NewsConfiguration) Class.forName(MASTER_CONFIGURATION).newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(MASTER_CONFIGURATION, e);
			}
			instance.application = application;
		}
		return instance;
	}

	public abstract News[] getNewsFeedConfig();
}
