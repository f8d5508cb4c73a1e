/*
 * Shows a web page in a WebView with JavaScript, zoom and a wide viewport, while a progress bar
 * tracks loading. The address comes from the "url" key of a Bundle stored under
 * Intent.EXTRA_INTENT. Links followed inside the page load in the same WebView. onDestroy detaches
 * and destroys the WebView before the base class runs.
 */
package com.altarex.news.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.altarex.news.R;
import com.altarex.news.base.BaseActivity;
import com.altarex.news.util.Const;
import com.zenvodor.commons.ProgressBarWebViewClient;

public class WebActivity extends BaseActivity {

	private WebView webView;

	/**
	 * Stays null when the intent carries no bundle or the bundle has no "url" key.
	 */
	private String url = null;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		setContentView(R.layout.show_web);

		final Intent startingIntent = getIntent();
		if (startingIntent != null) {
			Bundle b = startingIntent.getBundleExtra(Intent.EXTRA_INTENT);
			if (b != null) {
				url = b.getString("url");
			}
		}

		ProgressBar progressBar = findViewById(R.id.webProgressBar);

		webView = findViewById(R.id.webbox);
		WebSettings webSettings=webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);

		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// Cap of 5 * 1024 * 1024 = 5,242,880 bytes.
		webSettings.setAppCacheMaxSize(5 * 1024 * 1024);

		webSettings.setUseWideViewPort(true);
		webView.setWebViewClient(new ProgressBarWebViewClient(progressBar) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
        		return true;
			}
		});
	}

	@Override
	protected void updateDisplay() {
	}

	@Override
	protected ViewGroup getLayout() {
		return findViewById(R.id.show_web_layout);
	}
	
	@Override
	protected String getScreen() {
		return Const.WEB_SCREEN;
	}

	@Override
	public void onDestroy() {
		Log.d("AltaRex", "ShowDescriptionActivity::onDestroy()");
		// The WebView is taken out of the layout and emptied before destroy(), so it is no longer
		// attached when it is torn down.
		getLayout().removeView(webView);
		webView.removeAllViews();
		webView.destroy();
		super.onDestroy();
	}

}
