package com.altarex.news.ds;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.altarex.news.GlobalNewsApp;
import com.altarex.news.config.News;
import com.altarex.news.config.NewsSite;
import com.altarex.news.db.NewsDBContract.Site;

import java.util.ArrayList;
import java.util.List;

public class SiteDs extends BaseDs {

	public SiteDs() {
		super(GlobalNewsApp.getAppContext());
	}

	/**
	 * Called by NewsDb while it builds the database, on the database being built.
	 */
	public static void add(SQLiteDatabase db, News news) {
		ContentValues values = new ContentValues();
		values.put(Site._ID, news.getSiteId());
		values.put(Site.NAME, news.getName());
		values.put(Site.NAME_ENG, news.getNameEng());
		values.put(Site.SORT_ORDER, news.getSortOrder());
		db.insert(Site.TABLE_NAME, null, values);
	}

	/**
	 * Every site with its categories, in configuration order.
	 */
	public List<NewsSite> getAll() {
		open();
		Cursor cursor = null;
		try {
			cursor = db.query(Site.TABLE_NAME, null, null, null, null, null, Site.SORT_ORDER);
			List<NewsSite> sites = new ArrayList<NewsSite>();
			while (cursor.moveToNext()) {
				int id = cursor.getInt(cursor.getColumnIndexOrThrow(Site._ID));
				sites.add(new NewsSite(id, cursor.getString(cursor.getColumnIndexOrThrow(Site.NAME)),
						cursor.getString(cursor.getColumnIndexOrThrow(Site.NAME_ENG)), CategoryDs.get(db, id)));
			}
			return sites;
		} finally {
			if (cursor != null) cursor.close();
			close();
		}
	}
}
