/*
 * Inflates list rows from a layout resource and fills each row's text view from a ListViewContext.
 * getView makes a row only when no recycled view is passed in. It stores a ViewHolder holding the
 * looked-up text view in the row's tag. fillView then sets that holder's font, size, gravity and
 * text, and when alternation is on it picks the background by position. Between the two calls the
 * caller takes the holder back out of the tag, and fillView relies on its tv being set.
 */
package com.zenvodor.commons.list.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvodor.commons.list.ListViewContext;
import com.zenvodor.commons.list.ViewHolder;
import com.zenvodor.commons.util.TextUtil;

/**
 * Makes a list row from the layout rowId, whose text view textViewId shows the item.
 */
public class RowLayout<T> {

	private static final int ALTERNATE_ROW_COLOR = 0x14000000;

	private final Context context;
	private final int rowId;
	private final int textViewId;

	public RowLayout(Context context, int rowId, int textViewId) {
		this.context = context;
		this.rowId = rowId;
		this.textViewId = textViewId;
	}

	/**
	 * Makes the row, or reuses convertView, with its holder in the tag.
	 */
	public View getView(ListViewContext<T> lvContext, int position, View convertView, ViewGroup parent, T obj) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(rowId, parent, false);
			// Reached only for a freshly inflated row, so a subclass that overrides getViewHolder
			// chooses the holder type its new rows carry.
			ViewHolder<T> viewHolder = getViewHolder(obj);
			viewHolder.tv = view.findViewById(textViewId);
			view.setTag(viewHolder);
		}
		return view;
	}

	public void fillView(ListViewContext<T> lvContext, ViewHolder<T> vHolder, int position, View view, ViewGroup parent, T obj) {
		vHolder.tv.setTypeface(lvContext.getTextViewFont().getTypeface());
		vHolder.tv.setTextSize(lvContext.getTextViewFontSize());
		vHolder.tv.setGravity(lvContext.getTextViewGravity());
		vHolder.tv.setText(TextUtil.changeCharset(lvContext.getTextViewFont(), obj.toString()));
		if (lvContext.isAlternateColorTextView()) {
			// Even positions clear the background and odd ones get the fixed tint. For example,
			// position 3 gives 3 % 2 = 1, so that row gets the tint.
			view.setBackgroundColor(position % 2 == 0 ? Color.TRANSPARENT : ALTERNATE_ROW_COLOR);
		}
	}

	public ViewHolder<T> getViewHolder(T object) {
		return new ViewHolder<T>(object);
	}
}
