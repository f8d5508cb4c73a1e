package com.altarex.news.ds;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.altarex.news.db.NewsDb;

/**
 * A data source over news.db: each call opens the database and closes it again.
 */
public class BaseDs {

	protected SQLiteDatabase db;
	private final NewsDb newsDb;

	public BaseDs(Context context) {
		newsDb = new NewsDb(context);
	}

	public void open() {
		db = newsDb.getWritableDatabase();
	}

	public void close() {
		newsDb.close();
	}
}
