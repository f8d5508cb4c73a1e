/*
 * Holds the configuration of one news source entry: display names in two forms, a category, a feed
 * or page URL, the site type, alert flags, a date format and a sort order. The shorter constructor
 * reuses name and category as their English forms. Identity follows the name alone. equals,
 * hashCode and getSiteId all compare or hash name, so two entries with the same name but different
 * categories count as equal. setSiteType and setAlertEnabledByDefault return this, so they can be
 * chained after construction.
 */
package com.altarex.news.config;

import java.text.SimpleDateFormat;

public class News {

	private String name;
	private String nameEng;
	private String category;
	private String categoryEng;
	private String url;
	/**
	 * Defaults to FEED, and only setSiteType changes it.
	 */
	private SiteType siteType = SiteType.FEED;
	private boolean isAlertSupported;
	private boolean isAlertEnabledByDefault;
	private SimpleDateFormat dateFormat;
	private int sortOrder;

	public News(String name, String nameEng, String category, String categoryEng, String url, boolean isAlertSupported, SimpleDateFormat dateFormat) {
		this.name = name;
		this.nameEng = nameEng;
		this.category = category;
		this.categoryEng = categoryEng;
		this.url = url;
		this.isAlertSupported = isAlertSupported;
		this.dateFormat = dateFormat;
	}
	
	/**
	 * Passes name and category twice, so nameEng equals name and categoryEng equals category.
	 */
	public News(String name, String category, String url, boolean isAlertSupported, SimpleDateFormat dateFormat) {
		this(name, name, category, category, url, isAlertSupported, dateFormat);
	}
	
	/**
	 * Derived from name, so entries sharing a name share this id, and it always equals hashCode().
	 */
	public int getSiteId() {
		return name.hashCode();
	}

	/**
	 * Derived from the URL rather than from the category name, so two entries with the same URL
	 * get the same id.
	 */
	public int getCategoryId() {
		return url.hashCode();
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getNameEng() {
		return nameEng;
	}
	
	public void setNameEng(String nameEng) {
		this.nameEng = nameEng;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryEng() {
		return categoryEng;
	}

	public void setCategoryEng(String categoryEng) {
		this.categoryEng = categoryEng;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public SiteType getSiteType() {
		return siteType;
	}

	public News setSiteType(SiteType siteType) {
		this.siteType = siteType;
		return this;
	}

	public boolean isAlertSupported() {
		return isAlertSupported;
	}

	public void setAlertSupported(boolean isAlertSupported) {
		this.isAlertSupported = isAlertSupported;
	}

	public boolean isAlertEnabledByDefault() {
		return isAlertEnabledByDefault;
	}

	public News setAlertEnabledByDefault(boolean isAlertEnabledByDefault) {
		this.isAlertEnabledByDefault = isAlertEnabledByDefault;
		return this;
	}

	/**
	 * Returns the pattern text, not the formatter. For example, a formatter built from
	 * "yyyy-MM-dd" yields "yyyy-MM-dd".
	 */
	public String getDateFormat() {
		return dateFormat.toPattern();
	}

	public void setDateFormat(SimpleDateFormat dateFormat) {
		this.dateFormat = dateFormat;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	@Override
	public String toString() {
		return getName();
	}
	
	@Override
    public boolean equals(Object object) {
        if (!(object instanceof News))
            return false;
        
        return this.getName().equals(((News) object).getName());
    }
	
	@Override
	public int hashCode() {
		return this.getName().hashCode();
	}

}
