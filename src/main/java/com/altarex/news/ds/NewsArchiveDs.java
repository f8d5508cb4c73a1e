/*
 * Reads and writes feed items in the newsArchive table. Each public method opens the database
 * through the inherited open(), runs one insert, query, update or delete, and closes it in a
 * finally block, so callers need no setup. Query results pass through getRssItems, which turns
 * each cursor row into an RssItem. The list queries share one order: newest pubdateLong first,
 * then higher batch, then lower _id. deleteOld caps each category at MAX_ARCHIVE rows and is
 * driven by DbMaintenanceManager.
 */
package com.altarex.news.ds;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.altarex.news.GlobalNewsApp;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.db.NewsDBContract;
import com.altarex.news.db.NewsDBContract.NewsArchive;
import com.altarex.news.rss.RssItem;
import com.zenvodor.commons.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class NewsArchiveDs extends BaseDs {
	/**
	 * Returns every row that is not hidden, across all categories.
	 */
	private static final String SELECT_ALL = "SELECT * FROM " + NewsArchive.TABLE_NAME
			+ " WHERE " + NewsArchive.HIDE + "=0 ORDER BY " + NewsArchive.PUBDATE_LONG 
			+ " DESC," + NewsArchive.BATCH_ID + " DESC," + NewsArchive._ID + " ASC";
	private static final String SELECT_ALL_UNREAD = "SELECT * FROM " + NewsArchive.TABLE_NAME
			+ " WHERE " + NewsArchive.IS_UNREAD + "=1 ORDER BY " + NewsArchive.PUBDATE_LONG 
			+ " DESC," + NewsArchive.BATCH_ID + " DESC," + NewsArchive._ID + " ASC";
	/**
	 * String.format fills %d with a number rather than binding it as a parameter. The result
	 * includes unread rows plus every row whose _id is at least that number, read or not.
	 */
	private static final String SELECT_ALL_UNREAD_OR_GREATER_THAN_PK = "SELECT * FROM " + NewsArchive.TABLE_NAME
			+ " WHERE " + NewsArchive.IS_UNREAD + "=1 OR " + NewsArchive._ID + " >= %d"
			+ " ORDER BY " + NewsArchive.PUBDATE_LONG 
			+ " DESC," + NewsArchive.BATCH_ID + " DESC," + NewsArchive._ID + " ASC";
	/**
	 * Both the category id and the row limit are bound as text parameters.
	 */
	private static final String SELECT_BY_CATEGORY = "SELECT " + " * FROM "
			+ NewsArchive.TABLE_NAME + " WHERE " +
			NewsArchive.CATEGORY_ID + "=? AND " + NewsArchive.HIDE + "=0 ORDER BY " + 
			NewsArchive.PUBDATE_LONG + " DESC," + NewsArchive.BATCH_ID + " DESC," + NewsArchive._ID + " ASC LIMIT ?"; 
	private static final String SELECT_BY_REF_ID = "SELECT " + " * FROM "
            + NewsArchive.TABLE_NAME + " WHERE " +
            NewsArchive.REF_ID + "=?"; 
	private static final String UNREAD_COUNT_QUERY = "SELECT count(1) FROM " + 
			NewsArchive.TABLE_NAME + " WHERE " + NewsArchive.IS_UNREAD + "=1";
	private static final String ALL_COUNT_QUERY = "SELECT count(1) FROM " + 
			NewsArchive.TABLE_NAME;
	private static final String DELETE_ALL = "DELETE FROM " + NewsArchive.TABLE_NAME;
	// Keeps only the newest MAX_ARCHIVE rows of a category
	private static final int MAX_ARCHIVE=100;
	/**
	 * Keeps the MAX_ARCHIVE rows with the highest _id in a category, whatever their pubdate. For
	 * example, a category holding _id 1 to 130 loses _id 1 to 30. Both placeholders take the same
	 * category id.
	 */
	private static final String DELETE_TOPN_BY_CATEGORY = "DELETE FROM " + 
			NewsArchive.TABLE_NAME + " WHERE " + NewsArchive.CATEGORY_ID + "=? " +
					"AND _id NOT IN (SELECT " + NewsArchive._ID + " FROM " +
					NewsArchive.TABLE_NAME + " WHERE " + NewsArchive.CATEGORY_ID +
					"=? ORDER BY " + NewsArchive._ID + " DESC LIMIT " + MAX_ARCHIVE + ")";
	public NewsArchiveDs() {
		super(GlobalNewsApp.getAppContext());
	}

	public void add(NewsCategory category, RssItem rssItem) {
		open();
		try {
			ContentValues values = new ContentValues();
			values.put(NewsDBContract.NewsArchive.REF_ID, rssItem.getRefId());
			values.put(NewsDBContract.NewsArchive.CATEGORY_ID, category.getId());
			values.put(NewsDBContract.NewsArchive.TITLE, rssItem.getTitle());
			values.put(NewsDBContract.NewsArchive.DESCRIPTION, rssItem.getDescription());
			values.put(NewsDBContract.NewsArchive.PUBDATE_STRING, rssItem.getPubDate());
			values.put(NewsDBContract.NewsArchive.PUBDATE_LONG, rssItem.getPubDateTime());
			values.put(NewsDBContract.NewsArchive.LINK, rssItem.getLink());
			values.put(NewsDBContract.NewsArchive.HIDE, 0);
			values.put(NewsDBContract.NewsArchive.IS_UNREAD, rssItem.isNew());
			values.put(NewsDBContract.NewsArchive.BATCH_ID, rssItem.getBatchId());
			// insert returns -1 when the row is not written, and that value is then stored as the
			// item's id.
			long pk = db.insert(NewsDBContract.NewsArchive.TABLE_NAME, null,
					values);
			rssItem.setId(pk);
		} finally {
			close();
		}
	}

	/**
	 * Looks up by refId only, so an item with the same refId in another category also counts as
	 * existing.
	 */
	public synchronized boolean isNewsExists(RssItem rssItem) {
		return !get(rssItem.getRefId()).isEmpty();
	}

	public List<RssItem> get(int refKey) {
		open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_BY_REF_ID, new String[]{String.valueOf(refKey)});
			return getRssItems(cursor);
		} finally {
			if(cursor!=null)cursor.close();
			close();
		}	    
	}

	public List<RssItem> get(NewsCategory category) {
		// Applies a default cap of 50 rows for the category.
		return get(category, 50);
	}
	
	public List<RssItem> get(NewsCategory category, int limit) {
		open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_BY_CATEGORY, new String[]{String.valueOf(category.getId()), String.valueOf(limit)});
			return getRssItems(cursor);
		} finally {
			if(cursor!=null)cursor.close();
			close();
		}	    
	}

	public List<RssItem> getUnread() {
		open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_ALL_UNREAD, null);
			return getRssItems(cursor);
		} finally {
			if(cursor!=null)cursor.close();
			close();
		}	    
	}
	
	public List<RssItem> getUnread(long greaterThanPK) {
		open();
		Cursor cursor = null;
		try {
			String query = String.format(SELECT_ALL_UNREAD_OR_GREATER_THAN_PK, greaterThanPK);
			cursor = db.rawQuery(query, null);
			return getRssItems(cursor);
		} finally {
			if(cursor!=null)cursor.close();
			close();
		}	    
	}

	public List<RssItem> getAll() {
		open();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(SELECT_ALL, null);
			return getRssItems(cursor);
		} finally {
			if(cursor!=null)cursor.close();
			close();
		}	    
	}
	
	public void markAllRead() {
		ContentValues values = new ContentValues();
		values.put(NewsArchive.IS_UNREAD, 0);
		open();
		try {
			// Updates only the rows that are still unread, across every category.
			db.update(NewsArchive.TABLE_NAME, values, NewsArchive.IS_UNREAD + "=1", null);
		} finally {
			close();
		}
	}
    public void markAsRead(RssItem rssItem) {
        try {
            
            ContentValues values = new ContentValues();
            values.put(NewsArchive.IS_UNREAD, 0);
            open();
            // open sits inside the try, so a failure while opening or updating is reported rather
            // than thrown, and close still runs.
            db.update(NewsArchive.TABLE_NAME, values, NewsArchive._ID + "=?", new String[]{String.valueOf(rssItem.getId())});
        } catch(Exception e) {
            Analytics.sendException("Error in marking the news as read", e, false);            
        } finally {
            close();
        }
        
    }
	
	/**
	 * Column indexes are looked up once before the loop, and an empty cursor yields an empty list.
	 * refId and categoryId are not read back, so the items built here do not have them set.
	 */
	protected List<RssItem> getRssItems(Cursor cursor) {
		List<RssItem> data = new ArrayList<RssItem>();
		if (cursor.moveToFirst()) {
			int idIdx = cursor.getColumnIndexOrThrow(NewsArchive._ID);
			int titleIdx = cursor.getColumnIndexOrThrow(NewsArchive.TITLE);
			int descriptionIdx = cursor
					.getColumnIndexOrThrow(NewsArchive.DESCRIPTION);
			int pubDateIdx = cursor
					.getColumnIndexOrThrow(NewsArchive.PUBDATE_STRING);
			int pubDateTimeIdx = cursor
					.getColumnIndexOrThrow(NewsArchive.PUBDATE_LONG);
			int linkIdx = cursor.getColumnIndexOrThrow(NewsArchive.LINK);
			int hideIdx = cursor.getColumnIndexOrThrow(NewsArchive.HIDE);
			int batchIdIdx = cursor.getColumnIndexOrThrow(NewsArchive.BATCH_ID);
			int isUnreadIdx = cursor.getColumnIndexOrThrow(NewsArchive.IS_UNREAD);
			do {
				RssItem item = new RssItem();
				item.setId(cursor.getLong(idIdx));
				item.setTitle(cursor.getString(titleIdx));
				item.setDescription(cursor.getString(descriptionIdx));
				item.setPubDate(cursor.getString(pubDateIdx));
				item.setPubDateTime(cursor.getLong(pubDateTimeIdx));
				item.setLink(cursor.getString(linkIdx));
				// hide and unread are stored as 0/1, so any value other than 1 reads as false.
				item.setHide(cursor.getInt(hideIdx) == 1);
				item.setBatchId(cursor.getInt(batchIdIdx));
				item.setNew(cursor.getInt(isUnreadIdx) == 1);
				data.add(item);
			} while (cursor.moveToNext());
		}
		return data;
	}

	public long getUnreadCount() {
		open();
		SQLiteStatement statement=null;
		try {
			statement = db.compileStatement(UNREAD_COUNT_QUERY);
			// simpleQueryForLong reads the single count value from the first row.
			return statement.simpleQueryForLong();
		} finally {
			if(statement != null) statement.close();
			close();
		}
	}
	
	public long getCount() {
		open();
		SQLiteStatement statement=null;
		try {
			statement = db.compileStatement(ALL_COUNT_QUERY);
			return statement.simpleQueryForLong();
		} finally {
			if(statement != null) statement.close();
			close();
		}
	}

	public void hide(RssItem rssItem) {
		ContentValues values = new ContentValues();
		values.put(NewsArchive.HIDE, 1);
		values.put(NewsArchive.IS_UNREAD, 0);
		open();
		try {
			// Matches the refId column against rssItem.hashCode(). Unread is also cleared, so a
			// hidden item drops out of the unread count and lists.
			db.update(NewsArchive.TABLE_NAME, values, NewsArchive.REF_ID
					+ "=?", new String[] { String.valueOf(rssItem.hashCode())
					});
		} finally {
			close();
		}
	}

	public void delete(RssItem rssItem) {
		open();
		try {
			// Matches the _id column against rssItem.hashCode().
			db.delete(NewsArchive.TABLE_NAME, NewsArchive._ID + " = ?",
					new String[] { String.valueOf(rssItem.hashCode()) });
		} finally {
			close();
		}		
	}
	
	public void deleteOld(int categoryId) {
		open();
		
		try {
			// execSQL with bind arguments fills both placeholders with the same category id.
			db.execSQL(DELETE_TOPN_BY_CATEGORY,new String[] { String.valueOf(categoryId),String.valueOf(categoryId)});
		} finally {
			close();
		}
	}

	public void deleteAll() {
		open();
		try {
			// Removes every row of every category, hidden ones included.
			db.execSQL(DELETE_ALL);
		} finally {
			close();
		}
	}

}
