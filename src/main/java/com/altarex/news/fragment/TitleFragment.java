/*
 * Shows a list of news headlines, either unread alert items or the current site category fed from
 * an RSS fetch. onCreateView reads the arguments that choose the mode, and onViewCreated builds
 * the adapter over rssItemList, hands that list to the current NewsContext, then fills it. In
 * category mode, archived items are loaded first. A background task then parses the feed and
 * inserts each unseen item near the top at the index kept in positionCounter, which onDeleteNews
 * also adjusts. Row buttons reach nextScreen and onDeleteNews through the "CALLBACK" entry that
 * updateDisplay puts in the list context.
 */
package com.altarex.news.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.altarex.news.R;
import com.altarex.news.activity.DescriptionActivity;
import com.altarex.news.base.BaseFragement;
import com.altarex.news.callback.TitleFragmentCallback;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.config.NewsContext;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.list.view.NewsRowLayout;
import com.altarex.news.rss.Rss;
import com.altarex.news.rss.RssItem;
import com.altarex.news.rss.RssReader;
import com.altarex.news.util.Const;
import com.altarex.news.util.MyAsyncTask;
import com.altarex.news.util.PositionCounter;
import com.zenvodor.commons.analytics.Analytics;
import com.zenvodor.commons.config.Font;
import com.zenvodor.commons.list.CustomFontListAdapter;
import com.zenvodor.commons.list.ListViewContext;

import java.util.ArrayList;
import java.util.List;

public class TitleFragment extends BaseFragement implements TitleFragmentCallback {

	private TextView feedtitle;
	private List<RssItem> rssItemList = new ArrayList<RssItem>();
	private CustomFontListAdapter<RssItem> adapter;
	private ProgressBar progressBar;
	private MyAsyncTask<Void, RssItem, Rss> myAsyncTask;
	/**
	 * Index where the next fresh feed item is inserted. It is reset to 0 at each fetch, so the
	 * first new item lands at row 0 and the next at row 1, keeping feed order above the archived
	 * items.
	 */
	private PositionCounter positionCounter = new PositionCounter();
	private NewsCategory newsCategory;
	private boolean isAlert;
	/**
	 * Values of 0 or below make pullAlertNews load every unread item instead of those from this
	 * id.
	 */
	private long firstAlertId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment3_title, container, false);
		// Arguments are read here so isAlert is set before onViewCreated picks a mode. If the key
		// is absent, Bundle.getLong gives 0, which also means all unread items.
		readArguments();
		return v;
	}

	protected void readArguments() {
		if (getArguments() != null) {
			isAlert = getArguments().getBoolean(Const.IS_ALERT);
			firstAlertId = getArguments().getLong("FIRST_ALERT_ID");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The view is only set up in alert mode or when the activity did not start after a crash;
		// otherwise feedtitle and adapter stay null.
		if (isAlert || !baseActivity.isCrashStart()) {
			feedtitle = getView().findViewById(R.id.feedtitle);
			progressBar = getView().findViewById(R.id.titleProgressBar);
			includeAd();
			// updateDisplay must run before either pull method, because it creates the adapter
			// they add items to.
			updateDisplay();

			NewsContext context = NewsConfiguration.getInstance(getActivity()).NEWS_MASTER.getCurrentContext();
			context.setRssItemList(rssItemList);

			if (isAlert)
				pullAlertNews();
			else
				pullSelectedNews();
		}
	}

	private void pullAlertNews() {
		feedtitle.setVisibility(View.GONE);
		NewsArchiveDs newsDs = new NewsArchiveDs();
		if (firstAlertId <= 0)
			adapter.addAll(newsDs.getUnread());
		else
			adapter.addAll(newsDs.getUnread(firstAlertId));
		progressBar.setVisibility(View.GONE);
		// Items are marked read only after they have been added, so the next alert lists only
		// items stored later.
		newsDs.markAllRead();
	}

	protected void pullSelectedNews() {
		final NewsContext context = NewsConfiguration.getInstance(getActivity()).NEWS_MASTER.getCurrentContext();
		final String paperName = context.getNewsSite(getActivity()).getName();
		newsCategory = context.getNewsCategory(getActivity());

		// Archived items fill the list first; fresh feed items are then inserted above them.
		adapter.addAll(new NewsArchiveDs().get(newsCategory));

		final String url = newsCategory.getUrl();

		String feedtitleText = paperName + getString(R.string.gettingNews);
		feedtitle.setText(baseActivity.changeCharset(feedtitleText));

		myAsyncTask = new MyAsyncTask<Void, RssItem, Rss>() {

			private boolean isFirstTime = true;
			// One timestamp taken when the task is created, shared by every item from this fetch.
			private long batchId = System.currentTimeMillis();

			@Override
			protected Rss doInBackground(Void... params) {
				positionCounter.set(0);
				// The task itself is passed to the reader, and each RssItem it publishes arrives
				// in onProgressUpdate on the UI thread.
				return RssReader.getFeed(url, this);
			}

			@Override
			protected void onProgressUpdate(RssItem... values) {
				super.onProgressUpdate(values);

				// The first arriving item replaces the "getting news" title with the paper name.
				if (isFirstTime) {

					feedtitle.setText(baseActivity.changeCharset(paperName));
					isFirstTime = false;
				}

				values[0].setTitle(values[0].getTitle());
				values[0].setBatchId(batchId);
				NewsArchiveDs newsArchiveDs = new NewsArchiveDs();
				// Items already in the archive are skipped, so refetching never duplicates rows.
				if (!newsArchiveDs.isNewsExists(values[0])) {

					// new items go to the top of the list, keeping the feed's order
					newsArchiveDs.add(newsCategory, values[0]);
					int size = adapter.getCount();
					// Clamps the insert index to the list size. For example, with a counter of 5
					// and 3 rows, the item goes in at 3, the end, instead of an invalid index.
					if (positionCounter.get() > size)
						positionCounter.set(size);
					values[0].setNew(true);
					adapter.insert(values[0], positionCounter.get());
					positionCounter.increase();
				}
			}

			@Override
			protected void onPostExecute(Rss result) {
				super.onPostExecute(result);

				progressBar.setVisibility(View.GONE);

				if (result == null) {
					String feedtitleText = baseActivity.getString(R.string.unableToConnectToInternet);
					feedtitle.setText(baseActivity.changeCharset(feedtitleText));
				} else {
					List<RssItem> rssItemList = result.getAllItems();
					// An empty item list shows the no-news text; any other result is tagged with
					// the paper name and reported as a success.
					if (rssItemList != null && rssItemList.size() == 0) {
						String feedtitleText = getString(R.string.noNews);

						feedtitle.setText(baseActivity.changeCharset(feedtitleText));
					} else
					{
						result.setPaperName(paperName);
						Analytics.sendEvent(getActivity(),
								context.getNewsSite(getActivity()).getNameEng(),
								context.getNewsCategory(getActivity()).getNameEng(),
								"success", 1L);
					}
				}
			}
		};

		myAsyncTask.execute();

	}

	/**
	 * Applies the activity's font and size to the title and the rows. It creates a new adapter
	 * over the same rssItemList on each call.
	 */
	public void updateDisplay() {

		Font font = baseActivity.getFont();
		int fontSize = baseActivity.getFontSize();
		feedtitle.setTypeface(font.getTypeface());
		feedtitle.setTextSize(fontSize);
		feedtitle.setGravity(Gravity.CENTER);

        ListViewContext<RssItem> lvContext = new ListViewContext<RssItem>(getActivity());
        lvContext.setTextViewFont(font);
        lvContext.setTextViewFontSize(fontSize);
        lvContext.setTextViewGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        lvContext.setAlternateColorTextView(false);
        // NewsRowLayout fetches this entry and casts it to TitleFragmentCallback to reach
        // nextScreen and onDeleteNews.
        lvContext.getCustomArgMap().put("CALLBACK", this);
        lvContext.setRowLayout(new NewsRowLayout<RssItem>(getActivity(), R.layout.news_item_textview, R.id.newsTitle));
		adapter = new CustomFontListAdapter<RssItem>(lvContext, rssItemList);

		ListView itemlist = getView().findViewById(R.id.itemlist);
		itemlist.setSelection(0);
		itemlist.setAdapter(adapter);

	}

	@Override
	public void nextScreen(RssItem rssItem) {
		// The chosen item travels through the shared context, because the intent below carries no
		// extras.
		NewsConfiguration.getInstance(getActivity()).NEWS_MASTER.getCurrentContext().setRssItem(rssItem);

		Intent itemintent = new Intent(getActivity(), DescriptionActivity.class);
		startActivity(itemintent);
	}

	@Override
	protected ViewGroup getLayout() {
		return getView().findViewById(R.id.title_list_layout);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The stop flag ends the parse, and cancelling keeps onPostExecute off the detached fragment.
		if (myAsyncTask != null) {
			myAsyncTask.isStopProcess = true;
			myAsyncTask.cancel(true);
		}
	}

	@Override
	public void onDeleteNews(RssItem rssItem) {
		NewsArchiveDs newsArchiveDs = new NewsArchiveDs();
		newsArchiveDs.hide(rssItem);
		// The position must be read before the remove below, while the item is still in the
		// adapter.
		int removePosition = adapter.getPosition(rssItem);
		// Removing a row above the insert index shifts that index down. For example, a counter of
		// 3 with row 1 deleted becomes 2, so the next fresh item lands just after the two
		// remaining fresh rows.
		if (removePosition < positionCounter.get())
			positionCounter.decrease();
		adapter.remove(rssItem);
	}

}
