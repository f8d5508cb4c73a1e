package com.altarex.news.config;

/**
 * A row of the category table. Its id is the archive's categoryId.
 */
public class NewsCategory {

	private final int id;
	private final String name;
	private final String nameEng;
	private final String url;
	private final SiteType siteType;
	private final boolean isAlertSupported;
	private final boolean isAlertEnabledByDefault;

	public NewsCategory(int id, String name, String nameEng, String url, SiteType siteType,
			boolean isAlertSupported, boolean isAlertEnabledByDefault) {
		this.id = id;
		this.name = name;
		this.nameEng = nameEng;
		this.url = url;
		this.siteType = siteType;
		this.isAlertSupported = isAlertSupported;
		this.isAlertEnabledByDefault = isAlertEnabledByDefault;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameEng() {
		return nameEng;
	}

	public String getUrl() {
		return url;
	}

	public SiteType getSiteType() {
		return siteType;
	}

	public boolean isAlertSupported() {
		return isAlertSupported;
	}

	public boolean isAlertEnabledByDefault() {
		return isAlertEnabledByDefault;
	}

	/**
	 * The configuration names no ad site.
	 */
	public boolean isAdSite() {
		return false;
	}

	@Override
	public String toString() {
		return name;
	}
}
