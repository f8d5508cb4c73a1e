package com.altarex.news.ds;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altarex.news.GlobalNewsApp;
import com.altarex.news.config.News;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.SiteType;
import com.altarex.news.db.NewsDBContract.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDs extends BaseDs {

	public CategoryDs() {
		super(GlobalNewsApp.getAppContext());
	}

	/**
	 * Called by NewsDb while it builds the database. The id is the URL's, so an entry whose URL was
	 * already added is the same category and is left out.
	 */
	public static void add(SQLiteDatabase db, News news) {
		ContentValues values = new ContentValues();
		values.put(Category._ID, news.getCategoryId());
		values.put(Category.SITE_ID, news.getSiteId());
		values.put(Category.NAME, news.getCategory());
		values.put(Category.NAME_ENG, news.getCategoryEng());
		values.put(Category.URL, news.getUrl());
		values.put(Category.SITE_TYPE, news.getSiteType().name());
		values.put(Category.DATE_PARSABLE, news.isAlertSupported());
		values.put(Category.DATE_FORMAT, news.getDateFormat());
		values.put(Category.DEFAULT_ALERT, news.isAlertEnabledByDefault());
		values.put(Category.SORT_ORDER, news.getSortOrder());
		db.insertWithOnConflict(Category.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * The categories of one site, in configuration order, read on an open database.
	 */
	static List<NewsCategory> get(SQLiteDatabase db, int siteId) {
		Cursor cursor = db.query(Category.TABLE_NAME, null, Category.SITE_ID + "=?",
				new String[] { String.valueOf(siteId) }, null, null, Category.SORT_ORDER);
		try {
			List<NewsCategory> categories = new ArrayList<NewsCategory>();
			while (cursor.moveToNext()) {
				categories.add(new NewsCategory(cursor.getInt(cursor.getColumnIndexOrThrow(Category._ID)),
						cursor.getString(cursor.getColumnIndexOrThrow(Category.NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(Category.NAME_ENG)),
						cursor.getString(cursor.getColumnIndexOrThrow(Category.URL)),
						SiteType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow(Category.SITE_TYPE))),
						cursor.getInt(cursor.getColumnIndexOrThrow(Category.DATE_PARSABLE)) == 1,
						cursor.getInt(cursor.getColumnIndexOrThrow(Category.DEFAULT_ALERT)) == 1));
			}
			return categories;
		} finally {
			cursor.close();
		}
	}

	public List<Integer> getAllIds() {
		open();
		Cursor cursor = null;
		try {
			cursor = db.query(Category.TABLE_NAME, new String[] { Category._ID }, null, null, null, null, null);
			List<Integer> ids = new ArrayList<Integer>();
			while (cursor.moveToNext()) {
				ids.add(cursor.getInt(0));
			}
			return ids;
		} finally {
			if (cursor != null) cursor.close();
			close();
		}
	}
}
