/*
 * Tests for RssReader and RssXmlHandler. getFeed is run against locally served RSS, Atom and
 * NewsHeadlines documents, and against a missing path, an unreachable address or a stopped task,
 * each of which gives null. The handler is also driven directly to check that text chunks are
 * joined and that an item cap or a date cutoff ends the parse with MaxItemsFetchedSAXException.
 * Collector records the items getFeed publishes as progress while it parses.
 */
package com.altarex.news.rss;

import com.altarex.news.NewsTestCase;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.util.MyAsyncTask;

import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class RssReaderTest extends NewsTestCase {

	/**
	 * The first entry has a summary and the second only content, so the test shows that both
	 * become the description; dates carry a +05:30 offset.
	 */
	private static final String ATOM = "<?xml version=\"1.0\"?><feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Atom</title>"
			+ "<entry><title>Atom news</title><link href=\"http://127.0.0.1/atom\"/><summary>Atom story</summary><published>2026-06-01T10:00:00+05:30</published></entry>"
			+ "<entry><title>Older atom news</title><link href=\"http://127.0.0.1/older\"/><content>Older story</content><published>2026-05-01T10:00:00+05:30</published></entry></feed>";
	/**
	 * The link is wrapped in a newline and spaces, and the expected link is trimmed.
	 */
	private static final String NEWS_HEADLINES = "<?xml version=\"1.0\"?><NewsHeadlines><NewsHeadline><title>Headline</title>"
			+ "<rsslink>\n  http://127.0.0.1/headline\n</rsslink><description>Headline story</description></NewsHeadline></NewsHeadlines>";

	/**
	 * Serves only as a sink: doInBackground is never run here, and onProgressUpdate keeps each
	 * published item in order.
	 */
	private static class Collector extends MyAsyncTask<Void, RssItem, Rss> {
		final List<RssItem> published = new ArrayList<RssItem>();

		@Override
		protected Rss doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onProgressUpdate(RssItem... values) {
			published.add(values[0]);
		}
	}

	/**
	 * Namespace-aware parsing lets the handler see Atom elements by local name; the handler is fed
	 * without any network fetch.
	 */
	private static Rss parse(String xml, RssXmlHandler handler) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.newSAXParser().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), handler);
		return handler.getFeed();
	}

	@Test
	public void fetchesEachFormatAndPublishesItsItems() throws Exception {
		Collector task = new Collector();
		Rss rss = RssReader.getFeed(serve("/rss", RSS_TWO_ITEMS), task);
		// Progress updates are delivered through the main looper, so idle() must run before
		// published is compared.
		idle();
		assertEquals(2, rss.getAllItems().size());
		assertEquals(rss.getAllItems(), task.published);
		// The description may hold HTML markup, so it is compared as rendered text.
		assertEquals("First story", android.text.Html.fromHtml(rss.getItem(0).getDescription()).toString());

		Rss atom = RssReader.getFeed(serve("/atom", ATOM));
		assertEquals("Atom news", atom.getItem(0).getTitle());
		assertEquals("http://127.0.0.1/atom", atom.getItem(0).getLink());
		assertEquals("Atom story", atom.getItem(0).getDescription());
		assertEquals("Older story", atom.getItem(1).getDescription());
		assertEquals("2026-06-01T10:00:00+05:30", atom.getItem(0).getPubDate());

		Rss headlines = RssReader.getFeed(serve("/headlines", NEWS_HEADLINES));
		assertEquals("Headline", headlines.getItem(0).getTitle());
		assertEquals("http://127.0.0.1/headline", headlines.getItem(0).getLink());
	}

	@Test
	public void failedOrStoppedFetchGivesNull() throws Exception {
		assertNull(RssReader.getFeed(serve("/missing", null)));
		assertNull(RssReader.getFeed("http://127.0.0.1:1/feed"));
		Collector stopped = new Collector();
		// Setting the stop flag before the fetch makes getFeed return null and publish nothing.
		stopped.isStopProcess = true;
		assertNull(RssReader.getFeed(serve("/rss", RSS_TWO_ITEMS), stopped));
		idle();
		assertTrue(stopped.published.isEmpty());
	}

	@Test
	public void textSplitOverChunksIsJoined() throws Exception {
		// Passing -1 for both the item cap and the cutoff lets the parse run to the end.
		RssXmlHandler handler = new RssXmlHandler(-1, -1, NewsConfiguration.PUBDATE_FORMAT.RSS, null);
		handler.startDocument();
		handler.startElement("", "item", "item", new AttributesImpl());
		handler.startElement("", "title", "title", new AttributesImpl());
		// The chunks "Split\n  " and "title" are joined with their whitespace run folded into one
		// space, giving "Split title".
		handler.characters("Split\n  ".toCharArray(), 0, 8);
		handler.characters("title".toCharArray(), 0, 5);
		handler.endElement("", "title", "title");
		handler.endElement("", "item", "item");
		assertEquals("Split title", handler.getFeed().getItem(0).getTitle());
	}

	@Test
	public void itemLimitAndDateCutoffEndTheParse() throws Exception {
		// A cap of 1 makes the handler throw once it has one item, stopping the parse; the item
		// already collected stays in the feed.
		RssXmlHandler limited = new RssXmlHandler(1, -1, NewsConfiguration.PUBDATE_FORMAT.RSS, null);
		try {
			parse(RSS_TWO_ITEMS, limited);
			fail();
		} catch (RssXmlHandler.MaxItemsFetchedSAXException expected) {
			assertEquals(1, limited.getFeed().getAllItems().size());
		}

		SimpleDateFormat rss = NewsConfiguration.PUBDATE_FORMAT.RSS;
		long second = rss.parse("Mon, 01 Jun 2026 09:00:00 +0000").getTime();
		// The item kept is 3600000 ms (one hour) after the cutoff; the next item falls beyond the
		// cutoff and throws the same exception, leaving one.
		RssXmlHandler cut = new RssXmlHandler(-1, second, rss, null);
		try {
			parse(RSS_TWO_ITEMS, cut);
			fail();
		} catch (RssXmlHandler.MaxItemsFetchedSAXException expected) {
			assertEquals(1, cut.getFeed().getAllItems().size());
			assertEquals(second + 3600000L, cut.getFeed().getItem(0).getPubDateTime());
		}

		// The cutoff is 1 ms before the older entry, so both entries pass and no exception is
		// thrown. The feed writes +05:30, yet the item's time equals a parse of +0530, so the
		// handler must accept the colon form.
		long may = NewsConfiguration.PUBDATE_FORMAT.ATOM.parse("2026-05-01T10:00:00+0530").getTime();
		RssXmlHandler atom = new RssXmlHandler(-1, may - 1, NewsConfiguration.PUBDATE_FORMAT.ATOM, null);
		Rss feed = parse(ATOM, atom);
		assertEquals(2, feed.getAllItems().size());
		assertEquals(may, feed.getItem(1).getPubDateTime());
	}
}
