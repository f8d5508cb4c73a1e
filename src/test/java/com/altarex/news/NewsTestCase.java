/*
 * Base for the app's Robolectric tests. Each test gets a fresh application, and AsyncTask work
 * runs synchronously on the calling thread. Feeds come from a local JDK HttpServer that starts on
 * first use and stops after the test. serve registers a body under a path in a map that the
 * server's handler reads on every request. newsContext and site reach the app's configuration
 * singleton. idle drains the main looper so that posted results land before the assertions run.
 */
package com.altarex.news;

import android.app.Application;
import android.os.Looper;

import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.config.NewsContext;
import com.altarex.news.config.NewsSite;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a new application, as a new process, with background tasks run at once and
 * feeds served from this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class NewsTestCase {

	/**
	 * A two-item RSS 2.0 feed. The first item's description holds escaped HTML tags, and its
	 * publish time is later than the second's.
	 */
	protected static final String RSS_TWO_ITEMS = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title>"
			+ "<item><title>First news</title><link>http://127.0.0.1/first</link><description>First &lt;b&gt;story&lt;/b&gt;</description><pubDate>Mon, 01 Jun 2026 10:00:00 +0000</pubDate></item>"
			+ "<item><title>Second news</title><link>http://127.0.0.1/second</link><description>Second story</description><pubDate>Mon, 01 Jun 2026 09:00:00 +0000</pubDate></item>"
			+ "</channel></rss>";
	protected static final String RSS_EMPTY = "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Feed</title></channel></rss>";

	protected final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Maps a path to its body and is read on the server thread for each request. A null body makes
	 * that path answer 404, the same as an unknown path.
	 */
	private final Map<String, String> feeds = new HashMap<String, String>();
	private HttpServer server;

	@Before
	public void runBackgroundTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		if (server != null) server.stop(0);
	}

	/**
	 * Serves body at path on 127.0.0.1 and returns its URL; an unknown path answers 404.
	 */
	protected String serve(String path, String body) throws Exception {
		if (server == null) {
			// Port 0 lets the system choose a free port, which is read back when building the URL.
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				String feed = feeds.get(exchange.getRequestURI().getPath());
				byte[] bytes = feed == null ? new byte[0] : feed.getBytes(StandardCharsets.UTF_8);
				// A length of -1 tells HttpServer there is no response body, so the empty write
				// below sends nothing.
				exchange.sendResponseHeaders(feed == null ? 404 : 200, feed == null ? -1 : bytes.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(bytes);
				}
			});
			server.start();
		}
		feeds.put(path, body);
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	protected NewsContext newsContext() {
		return NewsConfiguration.getInstance(app).NEWS_MASTER.getCurrentContext();
	}

	protected NewsSite site(String name) {
		for (NewsSite site : NewsConfiguration.getInstance(app).NEWS_MASTER.getNewsSites()) {
			if (site.getName().equals(name)) return site;
		}
		// An unknown name fails the calling test, with that name as the message.
		throw new AssertionError(name);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
