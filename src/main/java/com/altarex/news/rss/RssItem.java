/*
 * Holds one feed entry: text fields filled while parsing, a numeric publish time, and ids and
 * flags set elsewhere. Equality and hash code depend only on the link, so two items with the same
 * link count as the same entry in sets, maps and list lookups.
 */
package com.altarex.news.rss;

import com.altarex.news.util.Const;

import java.io.Serializable;

public class RssItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String _title = "";
	private String _description = "";
	/**
	 * Starts as EMPTY_LINK rather than null, so an item with no link still hashes by that string,
	 * and all such items compare equal.
	 */
	private String _link = EMPTY_LINK;
	private String _category = "";
	private String _pubdate = "";
	private String dcDate = "";
	private long pubDateTime;
	private String _lastBuildDate = null;
	private String _enclosureUrl = null;
	private long id;
	private boolean isNew;
	private boolean isHide;
	private long batchId;

	public static final String EMPTY_LINK = "javascript:void(0)";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Returns hashCode, which comes from the link, so items sharing a link share this value.
	 */
	public int getRefId() {
		return this.hashCode();
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setDescription(String description) {
		_description = description;
	}

	public void setLink(String link) {
		_link = link;
	}

	public void setCategory(String category) {
		_category = category;
	}

	public void setPubDate(String pubdate) {
		_pubdate = pubdate;
	}

	public void setDcDate(String dcDate) {
		this.dcDate = dcDate;
	}

	public String getTitle() {
		return _title == null ? "" : _title.trim();
	}

	public String getDescription() {
		return _description == null ? "" : _description;
	}

	public String getLink() {
		return _link;
	}

	public String getCategory() {
		return _category;
	}

	/**
	 * Falls back to dcDate when the publish date is null or empty, which lets dc:date feeds supply
	 * a date.
	 */
	public String getPubDate() {
		return (_pubdate == null || _pubdate.isEmpty()) ? dcDate : _pubdate;
	}

	public String getDcDate() {
		return dcDate;
	}

	public long getPubDateTime() {
		return pubDateTime;
	}

	public void setPubDateTime(long pubDateTime) {
		this.pubDateTime = pubDateTime;
	}

	public String getLastBuildDate() {
		return _lastBuildDate;
	}

	public void setLastBuildDate(String _lastBuildDate) {
		this._lastBuildDate = _lastBuildDate;
	}

	public String getEnclosureUrl() {
		return _enclosureUrl;
	}

	public void setEnclosureUrl(String _enclosureUrl) {
		this._enclosureUrl = _enclosureUrl;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isHide() {
		return isHide;
	}

	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}

	public long getBatchId() {
		return batchId;
	}

	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}

	/**
	 * Titles longer than MAX_TITLE_SIZE are cut to that many characters, trimmed and given "...";
	 * with a limit of 200, a 250-character title becomes its first 200 characters, trimmed, plus
	 * three dots.
	 */
	public String toString() {
		return _title == null ? "" : (_title.length() > Const.MAX_TITLE_SIZE ? (_title.substring(0, Const.MAX_TITLE_SIZE)).trim() + "..." : _title.trim());
	}

	/**
	 * Compares hash codes only, so items whose different links happen to share a string hash also
	 * count as equal.
	 */
	public boolean equals(Object obj) {
		return obj != null && (obj instanceof RssItem) && ((RssItem) obj).hashCode() == this.hashCode();
	}

	@Override
	public int hashCode() {
		return (_link == null) ? 0 : _link.hashCode();
	}
}
