package com.altarex.news.ds;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.altarex.news.db.NewsDBContract.CurrentContext;

/**
 * The one currentContext row that NewsDb seeds.
 */
public class CurrentContextDs extends BaseDs {

	public CurrentContextDs(Context context) {
		super(context);
	}

	public int get(String column) {
		open();
		Cursor cursor = null;
		try {
			cursor = db.query(CurrentContext.TABLE_NAME, new String[] { column }, null, null, null, null, null);
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			if (cursor != null) cursor.close();
			close();
		}
	}

	public void set(String column, int id) {
		ContentValues values = new ContentValues();
		values.put(column, id);
		open();
		try {
			db.update(CurrentContext.TABLE_NAME, values, null, null);
		} finally {
			close();
		}
	}
}
