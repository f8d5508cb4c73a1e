package com.altarex.news.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

/**
 * A fragment of a BaseActivity, which it reaches as baseActivity.
 */
public abstract class BaseFragement extends Fragment {

	protected BaseActivity baseActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		baseActivity = (BaseActivity) context;
	}

	/**
	 * No ad is shown: ads are a stand-in here (stubs/).
	 */
	protected void includeAd() {
	}

	protected abstract ViewGroup getLayout();
}
