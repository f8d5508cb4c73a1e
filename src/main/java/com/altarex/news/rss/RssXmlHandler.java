/*
 * A SAX handler that turns RSS and Atom-style XML into an Rss object holding RssItem objects.
 * startElement picks a state from the element name, characters appends text and writes it into the
 * current item according to that state, and endElement either stores a finished item or resets the
 * state. Each finished item is published to the optional async task, and parsing is stopped early
 * by throwing a SAXException once an item is not newer than fromTime or numberOfItems is reached.
 * Callers read the result through getFeed, whose object is created in startDocument.
 */
package com.altarex.news.rss;

import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.util.MyAsyncTask;
import com.zenvodor.commons.util.TextUtil;

import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class RssXmlHandler extends DefaultHandler {
	/**
	 * Thrown to end parsing once enough items are collected or older items are reached; the feed
	 * built so far stays readable through getFeed.
	 */
	static class MaxItemsFetchedSAXException extends SAXException {
		private static final long serialVersionUID = -6653229546061061040L;

		MaxItemsFetchedSAXException(String message) {
			super(message);
		}
	}

	/**
	 * Thrown from characters when the async task's isStopProcess flag is set, aborting the parse.
	 */
	static class ProcessInteruptedSAXException extends SAXException {
		private static final long serialVersionUID = 1L;

		ProcessInteruptedSAXException() {
			super("Async process stopped as user processed the back button");
		}
	}

	private Rss _feed;

	private RssItem _item;
	private Tag currentstate;
	/**
	 * characters may run several times for one element, so chunks are appended here and the item
	 * setter is called again with the growing text; only the non-item branch of endElement resets
	 * it.
	 */
	private String elementText = "";
	private static String ATOM_NS = "http://www.w3.org/2005/Atom";
	/**
	 * -1 means no limit on the number of items.
	 */
	private int numberOfItems = -1;
	/**
	 * -1 disables the date cutoff; otherwise a millisecond time compared with each parsed item
	 * time.
	 */
	private long fromTime = -1;
	private SimpleDateFormat dateFormat;
	private MyAsyncTask<Void, RssItem, Rss> asyncTask;

	public RssXmlHandler(int number, long fromTime, SimpleDateFormat dateFormat, MyAsyncTask<Void, RssItem, Rss> asyncTask) {
		this.numberOfItems = number;
		this.fromTime = fromTime;
		this.dateFormat = dateFormat;
		this.asyncTask = asyncTask;
	}

	private static enum Tag {
		NONE, RSS_TITLE, RSS_LINK, RSS_DESCRIPTION, RSS_CATEGORY, RSS_PUBDATE, RSS_DC_DATE, RSS_LAST_BUILD_DATE, RSS_ENCODED, RSS_ITEM, ATOM_ENTRY, ATOM_CONTENT
	}

	public Rss getFeed() {
		return _feed;
	}

	@Override
	public void startDocument() throws SAXException {
		_feed = new Rss();
		_item = new RssItem();
	}

	/** Gets be called on opening tags like: <tag> Can provide attribute(s), when xml was like: <tag attribute="attributeValue">*/
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		// On image, the title read so far is copied to the feed, since the channel title was
		// parsed into the item created in startDocument before any item began.
		if (localName.equals("channel")) {
			currentstate = Tag.NONE;
		} else if (localName.equals("image")) {
			// record our feed title
			_feed.setTitle(_item.getTitle());
		}

		if (localName.equals("item") || localName.equals("entry") || localName.equals("NewsHeadline")) {
			// item and NewsHeadline start an RSS item and entry starts an Atom entry; either way a
			// fresh RssItem replaces the current one.
			currentstate = (!localName.equals("item") && !localName.equals("NewsHeadline")) ? Tag.ATOM_ENTRY : Tag.RSS_ITEM;
			_item = new RssItem();
		} else if (qName.equalsIgnoreCase("title") || ("".equals(namespaceURI) && localName.equals("title"))) {
			currentstate = Tag.RSS_TITLE;
		} else if (localName.equals("description") || localName.equals("summary")) {
			currentstate = Tag.RSS_DESCRIPTION;
		} else if (ATOM_NS.equals(namespaceURI) && qName.equals("content")) {
			currentstate = Tag.ATOM_CONTENT;
		} else if (localName.equals("encoded")) {
			currentstate = Tag.RSS_ENCODED;
		} else if (localName.equals("link") || localName.equals("rsslink")) {
			currentstate = Tag.RSS_LINK;
			// Atom links carry the URL in an href attribute; RSS links carry it as text, which
			// characters handles.
			String linkHref = atts.getValue("href");
			if (linkHref != null) {
				_item.setLink(linkHref);
			}
		} else if (localName.equals("category")) {
			currentstate = Tag.RSS_CATEGORY;
		} else if (localName.equalsIgnoreCase("pubDate") || localName.equals("published")) {
			currentstate = Tag.RSS_PUBDATE;
		} else if (localName.equals("date")) {
			currentstate = Tag.RSS_DC_DATE;
		} else if (localName.equals("lastBuildDate")) {
			currentstate = Tag.RSS_LAST_BUILD_DATE;
		} else if (localName.equals("enclosure")) {
			String enclosureUrl = atts.getValue("url");
			if (enclosureUrl != null) {
				_item.setEnclosureUrl(enclosureUrl);
			}
			currentstate = Tag.NONE;
		} else {
			currentstate = Tag.NONE;
		}
	}

	/** Gets be called on the following structure: <tag>characters</tag> */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// Checked on every text chunk, so stopping the async task aborts the parse promptly.
		if (asyncTask != null && asyncTask.isStopProcess) throw new ProcessInteruptedSAXException();
		if (currentstate == Tag.NONE) return;

		elementText += new String(ch, start, length);
		switch (currentstate) {
			case RSS_TITLE :
				elementText = elementText.replace('\n', ' ');
				elementText = TextUtil.removeWhiteSpaces(elementText);
				_item.setTitle(elementText);
				break;
			case RSS_LINK :
				elementText = TextUtil.removeWhiteSpaceInUrl(elementText);
				_item.setLink(elementText);
				break;
			case RSS_DESCRIPTION :
			case RSS_ENCODED :
			case ATOM_CONTENT :
				elementText = TextUtil.removeWhiteSpaces(elementText);
				_item.setDescription(elementText);
				break;
			case RSS_CATEGORY :
				_item.setCategory(elementText);
				break;
			case RSS_PUBDATE :
				_item.setPubDate(elementText.replace("\n", "").trim());
				break;
			case RSS_DC_DATE :
				_item.setDcDate(elementText.replace("\n", "").trim());
				break;
			case RSS_LAST_BUILD_DATE :
				String lastBuildDate = elementText.replace("\n", "").trim();
				_item.setLastBuildDate(lastBuildDate);
				_feed.setLastBuildDate(lastBuildDate);
		}
	}

	@Override
	public void endDocument() throws SAXException {
		// Nothing to do
	}

	/** Gets be called on closing tags like: </tag> */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		// The date check runs before the count check, so the date cutoff can end parsing even
		// before numberOfItems is reached.
		if (localName.equals("item") || localName.equals("entry") || localName.equals("NewsHeadline")) {
			_feed.addItem(_item);
			if (asyncTask != null) asyncTask.publish(_item);
			checkForLatestItems();
			checkForMaxItems();
		} else {
			elementText = "";
			currentstate = Tag.NONE;
		}
	}

	private void checkForLatestItems() throws MaxItemsFetchedSAXException {
		if (fromTime == -1) return;
		long pubDateInTime = setPubDateTime();
		// Stops at the first item not newer than fromTime; an item with exactly that time is
		// removed from the list again, while an older one stays in it, and either one has already
		// been published.
		if (fromTime >= pubDateInTime) {
			if (fromTime == pubDateInTime) _feed.getAllItems().remove(_feed.getAllItems().size() - 1);
			throw new MaxItemsFetchedSAXException("Pub date less than from date!");
		}
	}

	/**
	 * Returns Long.MAX_VALUE when no date parses, so an undated item never triggers the fromTime
	 * cutoff. The publish date is tried first, and the last build date is tried when the publish
	 * date is empty or fails to parse; whichever parses is stored on the item.
	 */
	private long setPubDateTime() {
		long pubDateTime = Long.MAX_VALUE;
		boolean isTryLastBuildDate = false;
		try {
			if ("".equals(_item.getPubDate())) isTryLastBuildDate = true;
			// For the ATOM format the character at index 22 is dropped before parsing; strings
			// shorter than 23 characters throw and fall through to the last build date.
			if (dateFormat == NewsConfiguration.PUBDATE_FORMAT.ATOM) pubDateTime = dateFormat.parse(_item.getPubDate().substring(0, 22) + _item.getPubDate().substring(23)).getTime();
			else pubDateTime = dateFormat.parse(_item.getPubDate()).getTime();
			_item.setPubDateTime(pubDateTime);
		} catch (Exception ex) {
			isTryLastBuildDate = true;
		}
		try {
			if (isTryLastBuildDate && _item.getLastBuildDate() != null) {
				pubDateTime = dateFormat.parse(_item.getLastBuildDate()).getTime();
				_item.setPubDateTime(pubDateTime);
			}
		} catch (Exception ex) {}
		return pubDateTime;
	}

	/**
	 * Ends parsing when the list size equals numberOfItems exactly; -1 disables the check.
	 */
	private void checkForMaxItems() throws MaxItemsFetchedSAXException {
		if (numberOfItems != -1 && numberOfItems == _feed.getAllItems().size()) throw new MaxItemsFetchedSAXException("Max Number of Elements reached!");
	}

	@Override
	public void warning(SAXParseException exc) {
	}

	@Override
	public void error(SAXParseException exc) {
	}

	/**
	 * These three overrides leave the reported problems unhandled here.
	 */
	@Override
	public void fatalError(SAXParseException exc) throws SAXParseException {
	}
}
