/*
 * Builds each row of the news list on top of the library RowLayout, adding a publish date, a
 * new-item flag, share, delete and open buttons, and a full-news link. getView finds these extra
 * views and stores them in the NewsViewHolder that getViewHolder creates. fillView binds an
 * RssItem to them each time a row is shown and wires every listener. Tapping the title, flag or
 * date swaps between the headline and the HTML description through a DescriptionToggle made per
 * bind. Delete and open go back through the "CALLBACK" entry of the ListViewContext, which must
 * hold a TitleFragmentCallback.
 */
package com.altarex.news.list.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.altarex.news.R;
import com.altarex.news.activity.nav.ScreenNavigator;
import com.altarex.news.callback.TitleFragmentCallback;
import com.altarex.news.rss.RssItem;
import com.zenvodor.commons.graphic.EmptyImageGetter;
import com.zenvodor.commons.list.ListViewContext;
import com.zenvodor.commons.list.ViewHolder;
import com.zenvodor.commons.list.view.RowLayout;
import com.zenvodor.commons.util.DialogUtil;

public class NewsRowLayout<T> extends RowLayout<T> {
	/**
	 * One shared getter is passed to Html.fromHtml for image tags in every description.
	 */
	private static final EmptyImageGetter EMPTY_IMAGE_GETTER = new EmptyImageGetter();
	
	public NewsRowLayout(Context context, int rowId, int textViewId) {
		super(context, rowId, textViewId);
	}

	@Override
	public View getView(ListViewContext<T> lvContext, int position, View convertView, ViewGroup parent, T obj) {
		View view = super.getView(lvContext, position, convertView, parent, obj);
		// The row's tag must be a NewsViewHolder; any other holder type fails this cast.
		NewsViewHolder<T> viewHolder = (NewsViewHolder<T>) view.getTag();
		// These lookups and the link styling run on every getView call, including for recycled
		// views.
		viewHolder.newsPubdate = view.findViewById(R.id.newsPubdate);
		viewHolder.gotoDescripton = view.findViewById(R.id.gotoDescripton);
		viewHolder.shareNews = view.findViewById(R.id.shareNews);
		viewHolder.deleteNewsItem = view.findViewById(R.id.deleteNewsItem);
		viewHolder.newNewsFlag = view.findViewById(R.id.newNewsFlag);
		viewHolder.moreNewsLink = view.findViewById(R.id.moreNewsLink);
		viewHolder.moreNewsLink.setTypeface(lvContext.getTextViewFont().getTypeface());
		viewHolder.moreNewsLink.setTextSize(lvContext.getTextViewFontSize());
		viewHolder.moreNewsLink.setText(lvContext.getContext().getString(R.string.fullNews));
		viewHolder.moreNewsLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		return view;
	}

	@Override
	public void fillView(final ListViewContext<T> lvContext, ViewHolder<T> vHolder, int position, View view,
			ViewGroup parent, T obj) {
		super.fillView(lvContext, vHolder, position, view, parent, obj);

		final NewsViewHolder<T> newsHolder = (NewsViewHolder<T>) vHolder;
		final RssItem rssItem = (RssItem) obj;

		newsHolder.newsPubdate.setText(rssItem.getPubDate());
		newsHolder.moreNewsLink.setText(lvContext.getContext().getString(R.string.fullNews));
		// The link is hidden on each bind because a recycled row may have been left showing a
		// description.
		newsHolder.moreNewsLink.setVisibility(View.GONE);

		// A fresh toggle starts at false, so the first tap on a newly bound row shows the
		// description.
		DescriptionToggle descriptionToggle = new DescriptionToggle(rssItem, lvContext, newsHolder);
		newsHolder.tv.setOnClickListener(descriptionToggle);
		newsHolder.newNewsFlag.setOnClickListener(descriptionToggle);
		newsHolder.newsPubdate.setOnClickListener(descriptionToggle);


		// A filled icon marks items flagged new by the fetch; DescriptionToggle clears the flag on
		// the first tap.
		if (rssItem.isNew()) {
			newsHolder.newNewsFlag.setImageDrawable(lvContext.getContext().getResources()
					.getDrawable(R.drawable.presence_online));
		} else {
			newsHolder.newNewsFlag.setImageDrawable(lvContext.getContext().getResources()
					.getDrawable(R.drawable.presence_invisible));
		}

		newsHolder.deleteNewsItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The entry is looked up at click time, so the callback stored when the fragment
				// built the adapter is used.
				TitleFragmentCallback fragmentCallback = (TitleFragmentCallback) lvContext.getCustomArgMap().get(
						"CALLBACK");
				fragmentCallback.onDeleteNews(rssItem);
			}
		});

		newsHolder.shareNews.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.showShareDialog(v.getContext(), "Share this news using", rssItem.getTitle(),
						rssItem.getLink());
			}
		});

		newsHolder.gotoDescripton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TitleFragmentCallback fragmentCallback = (TitleFragmentCallback) lvContext.getCustomArgMap().get(
						"CALLBACK");
				fragmentCallback.nextScreen(rssItem);
			}
		});
		
		newsHolder.moreNewsLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScreenNavigator.navigateToWebActivity(rssItem, lvContext.getContext());
			}
		});

	}

	@Override
	public ViewHolder<T> getViewHolder(T object) {
		return new NewsViewHolder<T>(object);
	}

	/**
	 * Holds the extra views that getView looks up; fillView reads them when binding an item.
	 */
	static class NewsViewHolder<T> extends ViewHolder<T> {

		TextView newsPubdate;
		ImageView gotoDescripton;
		ImageView shareNews;
		ImageView deleteNewsItem;
		ImageView newNewsFlag;
		TextView moreNewsLink;

		public NewsViewHolder(T object) {
			super(object);
		}
	}

	private final class DescriptionToggle implements View.OnClickListener {
		private final RssItem rssItem;
		private final ListViewContext<T> lvContext;
		private final NewsViewHolder<T> newsHolder;
		/**
		 * False while the title is shown, true while the description is shown.
		 */
		private boolean toggle;

		private DescriptionToggle(RssItem rssItem, ListViewContext<T> lvContext, NewsViewHolder<T> newsHolder) {
			this.rssItem = rssItem;
			this.lvContext = lvContext;
			this.newsHolder = newsHolder;
		}

		@Override
		public void onClick(View v) {
			// The new flag is cleared on the item itself, so later binds of this row also show the
			// plain icon.
			rssItem.setNew(false);
			newsHolder.newNewsFlag.setImageDrawable(lvContext.getContext().getResources()
					.getDrawable(R.drawable.presence_invisible));

			// switches between showing the title and the description
			if (toggle) {
				newsHolder.tv.setText(rssItem.getTitle());
				newsHolder.moreNewsLink.setVisibility(View.GONE);
			} else {
				newsHolder.tv.setText(Html.fromHtml(rssItem.getDescription(), EMPTY_IMAGE_GETTER, null));
				// An EMPTY_LINK has no full page to open, so the link stays hidden.
				if(RssItem.EMPTY_LINK.equals(rssItem.getLink()))
					newsHolder.moreNewsLink.setVisibility(View.GONE);
				else
					newsHolder.moreNewsLink.setVisibility(View.VISIBLE);
			}
			
			// Flipped after every tap, so taps alternate between title and description.
			toggle = !toggle;
		}
	}
}
