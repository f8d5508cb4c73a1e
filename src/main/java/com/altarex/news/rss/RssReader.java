package com.altarex.news.rss;

import android.util.Log;

import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.util.MyAsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParserFactory;

/**
 * Fetches a feed over HTTP and parses it with RssXmlHandler. A failed fetch gives null.
 */
public class RssReader {

	public static Rss getFeed(String url) {
		return getFeed(url, null);
	}

	/**
	 * Each item is published to the task as it is read, and the task can stop the parse.
	 */
	public static Rss getFeed(String url, MyAsyncTask<Void, RssItem, Rss> asyncTask) {
		RssXmlHandler handler = new RssXmlHandler(-1, -1, NewsConfiguration.PUBDATE_FORMAT.NONE, asyncTask);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			try {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				factory.newSAXParser().parse(in, handler);
			} catch (RssXmlHandler.MaxItemsFetchedSAXException e) {
				// The handler has all the items it wants.
			} finally {
				in.close();
			}
			return handler.getFeed();
		} catch (Exception e) {
			Log.w("AltaRex", "Unable to read " + url, e);
			return null;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}
}
