/*
 * Shows the categories of the currently selected news site, with a drawer that lists every site
 * under a header. When that site has a single category, the list is skipped: the category opens at
 * once and this screen finishes. The chosen site and category are kept in the shared current
 * context. Other screens and drawer clicks read and change that context. onNextScreen records the
 * category and then routes by site type.
 */
package com.altarex.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.altarex.news.R;
import com.altarex.news.activity.nav.ScreenNavigator;
import com.altarex.news.base.BaseActivity;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.config.NewsSite;
import com.altarex.news.config.SiteType;
import com.altarex.news.fragment.CategoryFragment;
import com.altarex.news.listener.OnNextScreenListener;
import com.altarex.news.util.Const;
import com.zenvodor.commons.ad.AdUtil;
import com.zenvodor.commons.util.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseActivity implements OnNextScreenListener<NewsCategory> {

	private CategoryFragment fragment;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Setup runs only when isCrashStart() returns false. Otherwise no layout, drawer or
		// fragment is created.
		if (!isCrashStart()) {
			setContentView(R.layout.activity_for_fragment);
			if (isSingleCategory()) {
				// Index 0 is the site's only category. finish() removes this screen from the back
				// stack, so the user never sees a list with one entry.
				onNextScreen(NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().getNewsSite(this).getNewsCategories().get(0));
				finish();
			} else {
				// Drawer entries are mixed (a header object, then NewsSite items), hence a List of
				// Object.
				List<Object> list = new ArrayList<Object>();
				list.add(getDrawerHeader(getString(R.string.drawer_header_newspapers)));
				list.addAll(NewsConfiguration.getInstance(this).NEWS_MASTER.getNewsSites());
				NewsSite selected = NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().getNewsSite(this);
				addDrawer(list, selected);
				addFragment(fragment = new CategoryFragment());
			}
		}
	}

	private boolean isSingleCategory() {
		return NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().getNewsSite(this).isSingleCategory();
	}

	@Override
	protected void updateDisplay() {
		fragment.updateDisplay();
	}

	@Override
	protected void onDrawerClick(AdapterView<?> parent, View view, int position, long id) {
		// Switching site refreshes the list. A site with only one category also goes straight to it.
		NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().setNewsSite(this, (NewsSite) parent.getItemAtPosition(position));
		// The refresh runs before the single-category check, so the list already shows the new
		// site when the category screen opens over it.
		updateDisplay();
		if (isSingleCategory()) {
			onNextScreen(NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().getNewsSite(this).getNewsCategories().get(0));
		}
	}

	@Override
	protected String getScreen() {
		return Const.CATEGORY_SCREEN;
	}

	@Override
	public void onNextScreen(NewsCategory newsCategory) {
		// The category is stored before branching, so it is set for every site type, including web
		// and app-store ones.
		NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().setNewsCategory(this, newsCategory);
		if (SiteType.WEB == newsCategory.getSiteType()) {
			ScreenNavigator.navigateToWebActivity(newsCategory.getUrl(), this);
		} else if (SiteType.ANDROID_APP ==  newsCategory.getSiteType()) {
			DialogUtil.showAppStore(this, newsCategory.getUrl());
		} else {
			Intent intent;
			// Ad sites open the interstitial activity from AdUtil. Any other non-web, non-app
			// category opens TitleActivity.
			if (newsCategory.isAdSite()) {
				intent = AdUtil.getInterstitialActivity(this);
			} else {
				intent = new Intent(this, TitleActivity.class);
			}
			startActivityForResult(intent, 0);
		}
	}

}
