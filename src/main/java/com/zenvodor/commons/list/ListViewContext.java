/*
 * Carries what a list adapter hands its RowLayout for every row: the font, text size, gravity,
 * whether rows alternate their background, and a string-keyed map for anything else. All of it is
 * plain mutable state with no copying, so a setter's change shows on the next rows drawn.
 */
package com.zenvodor.commons.list;

import android.content.Context;
import android.view.Gravity;

import com.zenvodor.commons.config.Font;
import com.zenvodor.commons.list.view.RowLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * How a CustomFontListAdapter draws its rows, and what the rows may reach (customArgMap).
 */
public class ListViewContext<T> {

	private final Context context;
	private Font textViewFont = Font.DEFAULT;
	/**
	 * Stays 0 until set. RowLayout passes it straight to TextView.setTextSize, which reads it in
	 * scaled pixels.
	 */
	private int textViewFontSize;
	private int textViewGravity = Gravity.START | Gravity.CENTER_VERTICAL;
	private boolean alternateColorTextView = true;
	/**
	 * Final, and getCustomArgMap returns this same instance, so callers add their entries to this
	 * map.
	 */
	private final Map<String, Object> customArgMap = new HashMap<String, Object>();
	private RowLayout<T> rowLayout;

	public ListViewContext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public Font getTextViewFont() {
		return textViewFont;
	}

	public void setTextViewFont(Font textViewFont) {
		this.textViewFont = textViewFont;
	}

	public int getTextViewFontSize() {
		return textViewFontSize;
	}

	public void setTextViewFontSize(int textViewFontSize) {
		this.textViewFontSize = textViewFontSize;
	}

	public int getTextViewGravity() {
		return textViewGravity;
	}

	public void setTextViewGravity(int textViewGravity) {
		this.textViewGravity = textViewGravity;
	}

	public boolean isAlternateColorTextView() {
		return alternateColorTextView;
	}

	public void setAlternateColorTextView(boolean alternateColorTextView) {
		this.alternateColorTextView = alternateColorTextView;
	}

	public Map<String, Object> getCustomArgMap() {
		return customArgMap;
	}

	public RowLayout<T> getRowLayout() {
		return rowLayout;
	}

	public void setRowLayout(RowLayout<T> rowLayout) {
		this.rowLayout = rowLayout;
	}
}
