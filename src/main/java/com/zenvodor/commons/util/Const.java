/*
 * Holds the shared preference name, support address and log tag, a sentinel integer, and meta-data
 * key names.
 */
package com.zenvodor.commons.util;

public abstract class Const {
	
	public static final String GENERAL_PREF = "GENERAL";

	public static final String CUSTOMER_SUPPORT_EMAIL_ID = "support@mail.example";
	public static final String TAG = "AppMaker";

	public static final int NONE = -9999999;

    public static enum META_DATA{
		myAdUnitId,
		customerSupportEmailId
	}
}
