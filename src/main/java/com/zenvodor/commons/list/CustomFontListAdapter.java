package com.zenvodor.commons.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zenvodor.commons.list.view.RowLayout;

import java.util.List;

/**
 * An ArrayAdapter over the caller's own list, whose rows its ListViewContext's RowLayout makes
 * and fills.
 */
public class CustomFontListAdapter<T> extends ArrayAdapter<T> {

	private final ListViewContext<T> lvContext;

	public CustomFontListAdapter(ListViewContext<T> lvContext, List<T> list) {
		super(lvContext.getContext(), 0, list);
		this.lvContext = lvContext;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T obj = getItem(position);
		RowLayout<T> rowLayout = lvContext.getRowLayout();
		// A RowLayout may set up its holder after RowLayout.getView, so the row is filled here.
		View view = rowLayout.getView(lvContext, position, convertView, parent, obj);
		rowLayout.fillView(lvContext, (ViewHolder<T>) view.getTag(), position, view, parent, obj);
		return view;
	}
}
