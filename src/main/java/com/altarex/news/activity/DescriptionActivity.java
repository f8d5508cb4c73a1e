/*
 * Displays one RSS item: its title, a small grey publication date and the HTML description, plus a
 * link to the full article, sharing, and previous and next navigation. The item comes from one of
 * two sources. An item passed in the starting intent puts the screen in widget mode, which fixes
 * the item and hides the prev/next buttons. Otherwise updateDisplay rereads the current item from
 * the shared news context each time. Swipes and the buttons move that context's position and then
 * redraw. When no item is available the activity finishes.
 */
package com.altarex.news.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.altarex.news.R;
import com.altarex.news.activity.nav.ScreenNavigator;
import com.altarex.news.base.BaseActivity;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.rss.RssItem;
import com.altarex.news.util.Const;
import com.zenvodor.commons.analytics.Analytics;
import com.zenvodor.commons.graphic.EmptyImageGetter;
import com.zenvodor.commons.swipe.OnSwipeTouchListener;
import com.zenvodor.commons.util.DialogUtil;

public class DescriptionActivity extends BaseActivity {
	/**
	 * Static and shared by all instances; it is passed to Html.fromHtml for image tags in
	 * descriptions.
	 */
	private static final EmptyImageGetter EMPTY_IMAGE_GETTER = new EmptyImageGetter();

	private TextView tvNewsTitle;
	private TextView tvNewsDescription;
	private TextView tvMoreNewsLink;
	private RssItem rssItem;
	private boolean isFromWidget;
	private ImageButton shareButton;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		final Intent startingIntent = getIntent();
		if (startingIntent != null) {
			rssItem = (RssItem) startingIntent.getSerializableExtra(Const.RSS_ITEM);
			if (rssItem != null) {
				// Any item carried by the intent counts as widget mode, whatever started the
				// activity.
				isFromWidget = true;
				if (rssItem.isNew()) {
					// Posting defers markAsRead until after onCreate returns. The Handler is built
					// on the main thread in onCreate, so the write runs on that thread's queue.
					new Handler().post(new Runnable() {	
						@Override
						public void run() {
							new NewsArchiveDs().markAsRead(rssItem);
						}
					});
				}
			}		
		}
		// An item from the intent skips the crash-start check. Only context-driven openings are
		// closed here.
		if (!isFromWidget && NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().isCrashStart()) {
			finish();	
		} else {
			setContentView(R.layout.show_description);
			includeAd();
			
			tvNewsTitle = findViewById(R.id.newsTitle);
			tvNewsDescription = findViewById(R.id.newsDescription);
			tvMoreNewsLink = findViewById(R.id.moreNewsLink);
			tvMoreNewsLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvMoreNewsLink.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					nextScreen();
				}
			});
			
			// Swiping right steps back to the previous item and swiping left steps forward, both
			// through the shared context.
			tvNewsDescription.setOnTouchListener(new OnSwipeTouchListener(this) {
		        public boolean onSwipeRight() {
		        	prevNews();
		            return false;
		        }

		        public boolean onSwipeLeft() {
		        	nextNews();
					return false;
		        }
			});

			shareButton = findViewById(R.id.shareButton);
			shareButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					DialogUtil.showShareDialog(DescriptionActivity.this,
							"Share this news using", rssItem.getTitle(),
							rssItem.getLink());
				}
			});
			
			ImageButton prevButton = findViewById(R.id.prevButton);
			prevButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A failure while moving to another item is reported to Analytics instead of
					// propagating out of the click handler.
					try {
						prevNews();
					} catch (Exception e) {
						Analytics.sendException(DescriptionActivity.this, "BaseActivity", e, false);
					}
				}
			});
			
			ImageButton nextButton = findViewById(R.id.nextButton);
			nextButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					try {
						nextNews();
					} catch (Exception e) {
						Analytics.sendException(DescriptionActivity.this, "BaseActivity", e, false);
					}
				}
			});

			if (isFromWidget) {
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			}
			
			updateDisplay();
		}
	}
	
	private void prevNews() {
		rssItem = NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().moveToPrevRSSItem();
		updateDisplay();
	}
	
	private void nextNews() {
		rssItem = NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().moveToNextRSSItem();
		updateDisplay();
	}
	
	@Override
	protected synchronized void updateDisplay() {
		// In widget mode the intent item is kept. Otherwise the context's current item replaces
		// rssItem, so prevNews and nextNews take effect through this read.
		if (!isFromWidget) {
			rssItem = NewsConfiguration.getInstance(this).NEWS_MASTER.getCurrentContext().getRssItem();
		}
		if (rssItem == null) {
			// No item to show, for example when the context holds none, so the screen closes
			// instead of showing empty fields.
			finish();
		} else {
			tvNewsTitle.setTypeface(getFont().getTypeface());
			tvNewsTitle.setTextSize(getFontSize());
			tvNewsTitle.setText(changeCharset(rssItem.getTitle()));
	
			tvNewsDescription.setTypeface(getFont().getTypeface());
			tvNewsDescription.setTextSize(getFontSize());
	
			// The date is wrapped in italic, small, grey markup and followed by two line breaks.
			// The whole string then goes through changeCharset and Html.fromHtml with no tag
			// handler.
			String description = "<i><small><font color='grey'>"
					+ rssItem.getPubDate() + "</font></small></i><br/><br/>"
					+ rssItem.getDescription();
			
			tvNewsDescription.setText(Html.fromHtml(changeCharset(description), EMPTY_IMAGE_GETTER, null));
			// An EMPTY_LINK means there is no full article, so the link is hidden.
			if (RssItem.EMPTY_LINK.equals(rssItem.getLink())) {
				tvMoreNewsLink.setVisibility(View.GONE);
			} else {
				tvMoreNewsLink.setVisibility(View.VISIBLE);
				tvMoreNewsLink.setTypeface(getFont().getTypeface());
				tvMoreNewsLink.setTextSize(getFontSize());
				tvMoreNewsLink.setText(changeCharset(getString(R.string.fullNews)));
			}
		}
	}
	
	/**
	 * Opens the link of whichever item is currently displayed, since rssItem is updated on every
	 * navigation.
	 */
	private void nextScreen() {
		ScreenNavigator.navigateToWebActivity(rssItem, this);
	}

	@Override
	protected String getScreen() {
		return Const.DESCRIPTION_SCREEN;
	}
	
	@Override
	protected ViewGroup getLayout() {
		return findViewById(R.id.show_description_layout);
	}
	
}
