package com.altarex.news.activity;

import android.os.Bundle;

import com.altarex.news.R;
import com.altarex.news.base.BaseActivity;
import com.altarex.news.fragment.TitleFragment;
import com.altarex.news.util.Const;

/**
 * Hosts the title list: a category's news, or in alert mode (from the notification) the unread
 * news.
 */
public class TitleActivity extends BaseActivity {

	private TitleFragment fragment;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		boolean isAlert = getIntent().getBooleanExtra(Const.IS_ALERT, false);
		// Alert mode carries what it needs, so only a normal launch closes on a crash start.
		if (isAlert || !isCrashStart()) {
			setContentView(R.layout.activity_for_fragment);
			Bundle arguments = new Bundle();
			arguments.putBoolean(Const.IS_ALERT, isAlert);
			arguments.putLong("FIRST_ALERT_ID", getIntent().getLongExtra("FIRST_ALERT_ID", -1));
			fragment = new TitleFragment();
			fragment.setArguments(arguments);
			addFragment(fragment);
		}
	}

	@Override
	protected void updateDisplay() {
		fragment.updateDisplay();
	}

	@Override
	protected String getScreen() {
		return Const.TITLE_SCREEN;
	}
}
