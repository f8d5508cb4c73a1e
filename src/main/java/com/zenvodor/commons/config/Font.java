package com.zenvodor.commons.config;

import android.graphics.Typeface;

/**
 * The typefaces that Android itself provides.
 */
public enum Font {
	DEFAULT(Typeface.DEFAULT), SANS_SERIF(Typeface.SANS_SERIF), SERIF(Typeface.SERIF), MONOSPACE(Typeface.MONOSPACE);

	private final Typeface typeface;

	Font(Typeface typeface) {
		this.typeface = typeface;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	/**
	 * Android's own typefaces draw Unicode text, so no text is converted for them.
	 */
	public boolean isUnicode() {
		return true;
	}
}
