package com.zenvodor.commons.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ad service, which is not rebuilt here: no ad is shown, and the interstitial
 * screen shows nothing and returns at once.
 */
public class AdUtil {

	public static Intent getInterstitialActivity(Context context) {
		return new Intent(context, InterstitialActivity.class);
	}

	public static class InterstitialActivity extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			finish();
		}
	}
}
