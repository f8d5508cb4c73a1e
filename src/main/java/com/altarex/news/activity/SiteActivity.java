/*
 * Lists the news sites. onCreate schedules the alert alarm and database maintenance and registers
 * the preference listener before the single-site check, so all three run even when this list is
 * skipped. With only one site, that site opens at once and this screen finishes. Choosing a site
 * stores it in the shared current context. Ad sites then open the interstitial activity; any other
 * site opens CategoryActivity.
 */
package com.altarex.news.activity;

import android.content.Intent;
import android.os.Bundle;

import com.altarex.news.R;
import com.altarex.news.base.BaseActivity;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.config.NewsSite;
import com.altarex.news.db.DbMaintenanceManager;
import com.altarex.news.fragment.SiteFragment;
import com.altarex.news.listener.OnNextScreenListener;
import com.altarex.news.notifier.AlertAlarmReceiver;
import com.altarex.news.pref.SharedPreferenceChangeListener;
import com.altarex.news.util.Const;
import com.zenvodor.commons.ad.AdUtil;

import java.util.ArrayList;

public class SiteActivity extends BaseActivity implements OnNextScreenListener<NewsSite> {

	private SiteFragment fragment;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_for_fragment);
		AlertAlarmReceiver.schedule(this);
		DbMaintenanceManager.schedule(this);
		SharedPreferenceChangeListener.register(this);
		if (NewsConfiguration.getInstance(this).NEWS_MASTER.isSingleSite()) {
			onNextScreen(NewsConfiguration.getInstance(this).NEWS_MASTER.getNewsSites().get(0));
			finish();
		} else {
			// The drawer is created with no entries on this screen.
			addDrawer(new ArrayList<Object>());
			addFragment(fragment = new SiteFragment());
		}
	}

	@Override
	protected void updateDisplay() {
		fragment.updateDisplay();
	}

	@Override
	protected String getScreen() {
		return Const.PAPER_SCREEN;
	}

	@Override
	public void onNextScreen(NewsSite newsSite) {
		NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().setNewsSite(this, newsSite);
		Intent intent;
		if (newsSite.isAdSite()) {
			intent = AdUtil.getInterstitialActivity(this);
		} else {
			intent = new Intent(this, CategoryActivity.class);
		}
		startActivityForResult(intent, 0);
	}

}
