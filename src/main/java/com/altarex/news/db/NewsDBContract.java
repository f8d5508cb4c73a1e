/*
 * Names the SQLite tables and columns used by NewsDb and the data-source classes, with one nested
 * class per table. Each nested class implements BaseColumns, so each table also has the _id key
 * column named there.
 */
package com.altarex.news.db;

import android.provider.BaseColumns;

public class NewsDBContract {

	// To prevent someone from accidentally instantiating the contract class,
	// give it a private constructor.
	private NewsDBContract() {
	}

	/* Inner class that defines the table contents */
	public static abstract class Site implements BaseColumns {
		public static final String TABLE_NAME = "site";
		public static final String NAME = "name";
		public static final String NAME_ENG = "nameEng";
		public static final String SORT_ORDER = "sortOrder";
	}

	public static abstract class Category implements BaseColumns {
		public static final String TABLE_NAME = "category";
		public static final String SITE_ID = "siteId";
		public static final String NAME = "name";
		public static final String NAME_ENG = "nameEng";
		public static final String URL = "url";
		public static final String SITE_TYPE = "siteType";
		public static final String DATE_PARSABLE = "dateParsable";
		public static final String DATE_FORMAT = "dateFormat";
		public static final String DEFAULT_ALERT = "defaultAlert";
		public static final String SORT_ORDER = "sortOrder";
	}

	/**
	 * Holds the single row that NewsDb inserts on creation. Its column names use underscores,
	 * unlike those of the other tables.
	 */
	public static abstract class CurrentContext implements BaseColumns {
		public static final String TABLE_NAME = "currentContext";
		public static final String SITE_ID = "site_id";
		public static final String CATEGORY_ID = "category_id";
	}

	/**
	 * Stored feed items per category. hide and unread are 0/1 flags, and pubdateLong is the
	 * numeric time used for ordering, while pubdateStr keeps the text form.
	 */
	public static abstract class NewsArchive implements BaseColumns {
		public static final String TABLE_NAME = "newsArchive";
		public static final String REF_ID = "refId";
		public static final String CATEGORY_ID = "categoryId";
		public static final String TITLE = "title";
		public static final String DESCRIPTION = "description";
		public static final String PUBDATE_STRING = "pubdateStr";
		public static final String PUBDATE_LONG = "pubdateLong";
		public static final String LINK = "link";
		public static final String HIDE = "hide";
		public static final String IS_UNREAD = "unread";
		/**
		 * A batch number copied from the item; archive queries sort by it after pubdateLong.
		 */
		public static final String BATCH_ID = "batch";
	}

}
