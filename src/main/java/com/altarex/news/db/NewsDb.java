/*
 * Creates and versions the app's SQLite database and seeds it from the news configuration.
 * onCreate builds the four tables and loads the configuration class by reflection. It then inserts
 * one site row per distinct name and one category row per configured entry, and writes the
 * starting current-context row. Any version change, up or down, drops every table and reruns
 * onCreate, so stored archive rows and read state are lost whenever DATABASE_VERSION changes.
 */
package com.altarex.news.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.altarex.news.config.News;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.ds.CategoryDs;
import com.altarex.news.ds.SiteDs;
import com.zenvodor.commons.analytics.Analytics;

import java.util.HashSet;
import java.util.Set;

public class NewsDb extends SQLiteOpenHelper {

	private static final String TEXT_TYPE = " TEXT";
	private static final String INTEGER_TYPE = " INTEGER";
	private static final String COMMA = ",";
	/**
	 * Changing this number makes SQLiteOpenHelper call onUpgrade or onDowngrade on the next open,
	 * which rebuilds all tables from scratch.
	 */
	public static final int DATABASE_VERSION = 5;
	public static final String DATABASE_NAME = "news.db";

	private static final String SQL_CREATE_SITE = "CREATE TABLE "
			+ NewsDBContract.Site.TABLE_NAME + " (" + NewsDBContract.Site._ID
			+ " INTEGER PRIMARY KEY," + NewsDBContract.Site.NAME + TEXT_TYPE
			+ COMMA + NewsDBContract.Site.NAME_ENG + TEXT_TYPE + COMMA
			+ NewsDBContract.Site.SORT_ORDER + INTEGER_TYPE + ")";

	private static final String SQL_CREATE_CATEGORY = "CREATE TABLE "
			+ NewsDBContract.Category.TABLE_NAME + " ("
			+ NewsDBContract.Site._ID + " INTEGER PRIMARY KEY" + COMMA
			+ NewsDBContract.Category.SITE_ID + INTEGER_TYPE + COMMA
			+ NewsDBContract.Category.NAME + TEXT_TYPE + COMMA
			+ NewsDBContract.Category.NAME_ENG + TEXT_TYPE + COMMA
			+ NewsDBContract.Category.URL + TEXT_TYPE + COMMA
			+ NewsDBContract.Category.SITE_TYPE + TEXT_TYPE + COMMA
			+ NewsDBContract.Category.DATE_PARSABLE + INTEGER_TYPE + COMMA
			+ NewsDBContract.Category.DATE_FORMAT + TEXT_TYPE + COMMA
			+ NewsDBContract.Category.DEFAULT_ALERT + INTEGER_TYPE + COMMA
			+ NewsDBContract.Category.SORT_ORDER + INTEGER_TYPE + ")";

	private static final String SQL_CREATE_CURRENT_CONTEXT = "CREATE TABLE "
			+ NewsDBContract.CurrentContext.TABLE_NAME + " ("
			+ NewsDBContract.CurrentContext._ID + " INTEGER PRIMARY KEY"
			+ COMMA + NewsDBContract.CurrentContext.SITE_ID + INTEGER_TYPE
			+ COMMA + NewsDBContract.CurrentContext.CATEGORY_ID
			+ INTEGER_TYPE + ")";

	private static final String SQL_CREATE_NEWS_ARCHIVE = "CREATE TABLE "
			+ NewsDBContract.NewsArchive.TABLE_NAME + " ("
			+ NewsDBContract.NewsArchive._ID + " INTEGER PRIMARY KEY" + COMMA
			+ NewsDBContract.NewsArchive.REF_ID + INTEGER_TYPE + COMMA
			+ NewsDBContract.NewsArchive.CATEGORY_ID + INTEGER_TYPE + COMMA
			+ NewsDBContract.NewsArchive.TITLE + TEXT_TYPE + COMMA
			+ NewsDBContract.NewsArchive.DESCRIPTION + COMMA
			+ NewsDBContract.NewsArchive.PUBDATE_STRING + TEXT_TYPE + COMMA
			+ NewsDBContract.NewsArchive.PUBDATE_LONG + INTEGER_TYPE + COMMA
			+ NewsDBContract.NewsArchive.LINK + TEXT_TYPE + COMMA
			+ NewsDBContract.NewsArchive.HIDE + INTEGER_TYPE + COMMA
			+ NewsDBContract.NewsArchive.IS_UNREAD + INTEGER_TYPE + COMMA
			+ NewsDBContract.NewsArchive.BATCH_ID + INTEGER_TYPE + ")";

	private static final String SQL_DELETE_SITE = "DROP TABLE IF EXISTS "
			+ NewsDBContract.Site.TABLE_NAME;
	private static final String SQL_DELETE_CATEGORY = "DROP TABLE IF EXISTS "
			+ NewsDBContract.Category.TABLE_NAME;
	private static final String SQL_DELETE_CURRENT_CONTEXT = "DROP TABLE IF EXISTS "
			+ NewsDBContract.CurrentContext.TABLE_NAME;
	private static final String SQL_DELETE_NEWS_ARCHIVE = "DROP TABLE IF EXISTS "
			+ NewsDBContract.NewsArchive.TABLE_NAME;

	/**
	 * Kept so that exceptions during onCreate can be reported to Analytics.
	 */
	private Context context;
	public NewsDb(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_SITE);
		db.execSQL(SQL_CREATE_CATEGORY);
		db.execSQL(SQL_CREATE_CURRENT_CONTEXT);
		db.execSQL(SQL_CREATE_NEWS_ARCHIVE);

		NewsConfiguration configuration = null;

		News newsArr[] = null;

		try {
			// The configuration class is found by name at runtime, so it must exist, have a
			// no-argument constructor and implement NewsConfiguration.
			configuration = (NewsConfiguration) Class.forName(
					"com.altarex.config.MasterConfiguration").newInstance();
			newsArr = configuration.getNewsFeedConfig();
		} catch (Exception e) {
			Log.e("AltaRex", "Error creating db", e);
			Analytics.sendException(context, "NewsDb", e, false);
		}

		// Sort order follows array position across all entries, starting at 1. For example,
		// entries named A, A, B get sort orders 1, 2, 3. The set lets only the first A add a site
		// row, so two site rows and three category rows are written.
		int idx = 0;
		Set<String> sites = new HashSet<String>();
		for (News newsPaper : newsArr) {
			newsPaper.setSortOrder(++idx);
			if (!sites.contains(newsPaper.getName())) {
				sites.add(newsPaper.getName());
				SiteDs.add(db, newsPaper);
			}
			CategoryDs.add(db, newsPaper);
		}

		// Values go in by column position: _id 1, site_id 1, category_id 1.
		db.execSQL("INSERT INTO " + NewsDBContract.CurrentContext.TABLE_NAME
				+ " VALUES (1, 1, 1)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the tables before recreating them so that onCreate's CREATE TABLE statements do
		// not fail on existing tables.
		db.execSQL(SQL_DELETE_SITE);
		db.execSQL(SQL_DELETE_CATEGORY);
		db.execSQL(SQL_DELETE_CURRENT_CONTEXT);
		db.execSQL(SQL_DELETE_NEWS_ARCHIVE);
		onCreate(db);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade is handled the same way, because SQLiteOpenHelper's default onDowngrade
		// throws on a lower version.
		onUpgrade(db, oldVersion, newVersion);
	}
}
