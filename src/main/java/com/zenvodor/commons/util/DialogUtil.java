/*
 * Gathers common UI actions: alert dialogs built from string resources, toasts, a progress dialog,
 * and chooser-based share, email and store intents. Both toast overloads share one static Toast,
 * so a new message cancels the previous one, and failures there go to Analytics instead of being
 * thrown. The store helpers first try a market-scheme intent and fall back to the web URL if that
 * launch throws.
 */
package com.zenvodor.commons.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zenvodor.commons.R;
import com.zenvodor.commons.analytics.Analytics;

/**
 * Simple Dialog wrapper.
 */
public class DialogUtil {

	/**
	 * Holds the last toast shown by either overload, shared across all callers; being static, it
	 * keeps its context referenced until the next toast replaces it.
	 */
	private static Toast toast;
	
	public static AlertDialog error(Context context, int message){
		return alert(context, R.string.api_error_dialog_title, message, android.R.drawable.ic_dialog_alert);
	}

	public static AlertDialog alert(Context context, int title, int message, int icon) {
		// show() builds and displays the dialog in one step, and the OK button has no listener, so
		// tapping it only dismisses the dialog.
		return new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(message)
			.setIcon(icon)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}

	public static void toastMakeText(Context context, int resId, int length){
		try{
			// Cancelling first stops rapid calls from queueing toasts that would show one after
			// another.
			if(toast!=null){
				toast.cancel();
			}
			toast = Toast.makeText(context, resId,  length);
			toast.show();
		}catch (Throwable e){
			Analytics.sendException(context,"toastMakeText",e,false);
		}

	}

	public static void toastMakeText(Context context, String message, int length){
		try{
			if(toast!=null){
				toast.cancel();
			}
			toast = Toast.makeText(context, message,  length);
			toast.show();
		}catch (Throwable e){
			Analytics.sendException(context,"toastMakeText",e,false);
		}

	}

	public static ProgressDialog showProgress(Context context){
		// Shows an empty title and indeterminate progress; the caller must dismiss the returned
		// dialog.
		return ProgressDialog.show(context,"","Please wait...",true);
	}

	public static void showShareDialog(Context context,String dialogTitle, String subject,String bodyText){
		showShareDialog(context,dialogTitle,subject,bodyText,"text/plain");
	}

	public static void showShareDialog(Context context,String dialogTitle, String subject,String bodyText,String contentType){
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType(contentType);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, bodyText);
		// Wrapping the intent in a chooser makes the system show a picker titled dialogTitle
		// instead of opening a default app.
		context.startActivity(Intent.createChooser(sharingIntent, dialogTitle));
	}

	/**
	 * show mail app
	 * @param context
	 */
	public static void showMailIntent(Context context, String subject){
		String customerSupportEmailId = Config.getCustomerSupportEmail(context);
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// EXTRA_EMAIL takes an array of recipients; here the only recipient is the address from
		// Config.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { customerSupportEmailId });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
		emailIntent.setType("plain/text");
		context.startActivity(Intent.createChooser(emailIntent, "Email"));
	}

	/**
	 * Shows a dialog to share this app with your contacts
	 * @param context
	 */
	public static void showShareThisApp(Context context){

		String appUrl = "http://play.google.com/store/apps/details?id="+context.getPackageName();
		String appName = AppUtil.getAppName(context);

		String title = "Share This App";
		// The app name and package come from the running app, so each app using this library
		// shares itself.
		String subject = "I like "+appName;
		String body = "I found the Android App '"+appName+"' " +
				"very useful. You may try this app by downloading from here. \n"+appUrl;

		showShareDialog(context,title,subject,body);

	}

	/**
	 * Opens Google Play and show details for given package name
	 * @param context
	 * @param appPackage
	 */
	public static void showAppStore(Context context, String appPackage) {

		String marketUrl = "market://details?id=" + appPackage;
		String webUrl = "https://play.google.com/store/apps/details?id=" + appPackage;

		showAppStore(context,marketUrl, webUrl);

	}


	public static void showAppStore(Context context,String marketUrl, String webUrl) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));

		// Returns false when startActivity throws, for example when no installed app handles
		// market URIs; the same intent is then reused with only its data swapped.
		boolean isGooglePlayStarted = startMyActivity(context, intent);

		if (!isGooglePlayStarted) {
			intent.setData(Uri.parse(webUrl));
			startMyActivity(context, intent);
		}

	}

	/**
	 * Reports a failed launch to Analytics and returns false instead of letting the exception
	 * reach the caller.
	 */
	private static boolean startMyActivity(Context context, Intent intent) {
		boolean result = false;
		try {
			context.startActivity(intent);
			result =  true;
		} catch (Exception e) {
			Analytics.sendException(context,"Unable open activity",e,false);
		}
		return result;
	}

}
