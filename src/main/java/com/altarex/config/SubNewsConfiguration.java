package com.altarex.config;

import com.altarex.news.config.NewsConfiguration;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date formats of single sites that follow neither RSS nor Atom.
 */
public abstract class SubNewsConfiguration extends NewsConfiguration {

	protected static final SimpleDateFormat MINIUSA = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	protected static final SimpleDateFormat USMAGAZINE = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH);
}
