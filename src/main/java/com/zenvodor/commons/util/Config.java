/*
 * Picks the customer support address, letting a meta-data entry in the app's manifest override the
 * built-in constant.
 */
package com.zenvodor.commons.util;

import android.content.Context;

public class Config {

	/**
	 * The manifest's customerSupportEmailId meta-data, else Const.CUSTOMER_SUPPORT_EMAIL_ID.
	 */
	public static String getCustomerSupportEmail(Context context) {
		return AppUtil.getMetaData(context).getString(Const.META_DATA.customerSupportEmailId.name(),
				Const.CUSTOMER_SUPPORT_EMAIL_ID);
	}
}
