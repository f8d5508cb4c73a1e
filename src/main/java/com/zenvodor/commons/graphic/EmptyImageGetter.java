package com.zenvodor.commons.graphic;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Leaves the images of HTML text out: each is an empty drawable, and nothing is loaded.
 */
public class EmptyImageGetter implements Html.ImageGetter {

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
		drawable.setBounds(0, 0, 0, 0);
		return drawable;
	}
}
