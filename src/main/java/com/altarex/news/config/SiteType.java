/*
 * Kinds of source a News entry can point to; News defaults to FEED.
 */
package com.altarex.news.config;

public enum SiteType {
	FEED, WEB, ANDROID_APP
}
