/*
 * Holds one parsed feed: its title, last build date, a paper name and the ordered list of items
 * that addItem fills. The item count lives in its own counter rather than being read from the
 * list.
 */
package com.altarex.news.rss;

import java.util.List;
import java.util.Vector;

public class Rss {
	private String _title = null;
	private String _lastBuildDate = null;

	/**
	 * Only addItem raises this counter, so removing from the list returned by getAllItems does not
	 * lower it.
	 */
	private int _itemcount = 0;
	private List<RssItem> _itemlist;
	private String paperName;

	/**
	 * @return the paperName
	 */
	public String getPaperName() {
		return paperName;
	}

	/**
	 * @param paperName the paperName to set
	 */
	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public Rss() {

		_itemlist = new Vector<RssItem>(0);
	}

	public int addItem(RssItem item) {
		_itemlist.add(item);
		_itemcount++;
		return _itemcount;
	}

	public RssItem getItem(int location) {
		return _itemlist.get(location);
	}

	public List<RssItem> getAllItems() {
		return _itemlist;
	}

	public int getItemCount() {
		return _itemcount;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setLastBuildDate(String lastBuildDate) {
		_lastBuildDate = lastBuildDate;
	}

	public String getTitle() {
		return _title;
	}

	public String getLastBuildDate() {
		return _lastBuildDate;
	}

}
