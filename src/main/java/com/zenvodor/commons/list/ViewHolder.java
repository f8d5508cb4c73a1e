package com.zenvodor.commons.list;

import android.widget.TextView;

/**
 * The views of a list row, kept in the row's tag.
 */
public class ViewHolder<T> {

	public TextView tv;
	protected T object;

	public ViewHolder(T object) {
		this.object = object;
	}
}
