package com.altarex.news.fragment;

import com.altarex.news.config.NewsConfiguration;

import java.util.List;

/**
 * The categories of the current site, listed as the sites are.
 */
public class CategoryFragment extends SiteFragment {

	@Override
	protected List<?> getItems() {
		return NewsConfiguration.getInstance(getActivity()).NEWS_MASTER.getCurrentContext().getNewsSite(getActivity()).getNewsCategories();
	}
}
