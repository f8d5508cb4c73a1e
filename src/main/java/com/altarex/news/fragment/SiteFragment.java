package com.altarex.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.altarex.news.base.BaseFragement;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.listener.OnNextScreenListener;
import com.zenvodor.commons.list.CustomFontListAdapter;
import com.zenvodor.commons.list.ListViewContext;
import com.zenvodor.commons.list.view.RowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The news sites, in the settings' font. A picked one goes to the activity's onNextScreen.
 */
public class SiteFragment extends BaseFragement implements AdapterView.OnItemClickListener {

	private ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(getActivity());
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		updateDisplay();
	}

	protected List<?> getItems() {
		return NewsConfiguration.getInstance(getActivity()).NEWS_MASTER.getNewsSites();
	}

	public void updateDisplay() {
		ListViewContext<Object> lvContext = new ListViewContext<Object>(getActivity());
		lvContext.setTextViewFont(baseActivity.getFont());
		lvContext.setTextViewFontSize(baseActivity.getFontSize());
		lvContext.setRowLayout(new RowLayout<Object>(getActivity(), android.R.layout.simple_list_item_1, android.R.id.text1));
		listView.setAdapter(new CustomFontListAdapter<Object>(lvContext, new ArrayList<Object>(getItems())));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((OnNextScreenListener<Object>) getActivity()).onNextScreen(parent.getItemAtPosition(position));
	}

	@Override
	protected ViewGroup getLayout() {
		return listView;
	}
}
