/*
 * Checks every configured news site and category for items not yet in the archive, then posts a
 * single notification for unread news. alert sets the batch id, resets the first alert id and
 * reads the sound and vibrate settings; pullAndAlertNews then fetches each enabled category's feed
 * and archives only unseen items, stamped with that batch id. notify runs last and reads the
 * shared fields set earlier in the same run, so it must follow all the pulls.
 */
package com.altarex.news.notifier;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.altarex.news.R;
import com.altarex.news.activity.TitleActivity;
import com.altarex.news.config.NewsCategory;
import com.altarex.news.config.NewsConfiguration;
import com.altarex.news.config.NewsMaster;
import com.altarex.news.config.NewsSite;
import com.altarex.news.ds.NewsArchiveDs;
import com.altarex.news.pref.PreferenceUtil;
import com.altarex.news.rss.Rss;
import com.altarex.news.rss.RssItem;
import com.altarex.news.rss.RssReader;
import com.altarex.news.util.Const;
import com.zenvodor.commons.analytics.Analytics;

import java.util.List;

/**
 * Notify news alert notification to the user
 */
public class NewsNotifier {

    /**
     * Used both as the notification id and as the pending intent request code, so each new post
     * replaces the earlier notification rather than adding another.
     */
    private static final int STATIC_NEWS_ID = 1;
    private boolean isEnableSound, isAlertVibrateEnabled;
    protected static int newsId;
    /**
     * Timestamp of one alert run. Every item archived during that run gets the same value.
     */
    private long batchId;
    private long firstAlertId = -1; // Id of the first new news item, passed to the title activity

    /**
     * Alert news to the user
     *
     * @param context
     */
    public void alert(Context context) {

        // Set before any pull, so items from all sites and categories in this run share one batch
        // id.
        batchId = System.currentTimeMillis();

        // Any failure in a feed, the archive or notify is reported to analytics. Pulls after the
        // failing one are skipped, and so is the notification.
        try {
            isEnableSound = PreferenceUtil.isAlertSoundEnabled(context);
            isAlertVibrateEnabled = PreferenceUtil.isAlertVibrateEnabled(context);
            int maxAlertItems = PreferenceUtil.getMaxAlertItems(context);
            List<NewsSite> newsList = NewsConfiguration.getInstance(context).NEWS_MASTER.getNewsSites();

            // Reset on each run, so an id from an earlier run on this instance is never passed to
            // the title activity.
            firstAlertId = -1;
            for (NewsSite newsSite : newsList) {
                List<NewsCategory> newsTypes = newsSite.getNewsCategories();
                for (NewsCategory newsCategory : newsTypes)
                    pullAndAlertNews(context, newsSite, newsCategory, maxAlertItems);
            }
            notify(context);
        } catch (Throwable throwable) {
            Analytics.sendException(context, "Error in notification", throwable, false);
        }
    }

    /**
     * Pull news from the news location and store the news not yet in the archive as new
     *
     * @param context
     * @param newsSite
     * @param newsCategory
     * @param maxAlertItems
     */
    protected void pullAndAlertNews(Context context, NewsSite newsSite,
                                    NewsCategory newsCategory, int maxAlertItems) {

        // Create key
        String alertKey = NewsMaster.getAlertKey(newsSite, newsCategory);

        // Alert by default if the category is enabled by default and no preference is saved yet
        boolean isShowAlertByDefault = false;
        // Once the key is saved, even as false, the saved value decides. For example, a
        // default-enabled category that the user unchecked is not pulled.
        if (newsCategory.isAlertEnabledByDefault() && !PreferenceUtil.contains(context, alertKey))
            isShowAlertByDefault = true;

        if (isShowAlertByDefault ||
                PreferenceUtil.isAlertNewsFor(context, alertKey)) {

            String paperName = newsSite.getName();
            Rss rss = RssReader.getFeed(newsCategory.getUrl());
            // A null feed skips this category without stopping the other categories.
            if (rss != null) {
                rss.setPaperName(paperName);


                List<RssItem> rssItemList = rss.getAllItems();

                if (rssItemList.size() > 0) {

                    for (RssItem rssItem : rssItemList) {

                        NewsArchiveDs newsArchiveDS = new NewsArchiveDs();
                        // Items already in the archive are left untouched. Only unseen ones are
                        // marked new and stored.
                        if (!newsArchiveDS.isNewsExists(rssItem)) {
                            rssItem.setNew(true);
                            rssItem.setBatchId(batchId);
                            newsArchiveDS.add(newsCategory, rssItem);
                            // Only the first new item found, in site then category order, sets the
                            // id. Later finds leave it unchanged.
                            if (firstAlertId == -1)
                                firstAlertId = rssItem.getId();
                        }
                    }
                }
            }
        }
    }

    /**
     * Alert the news to the user
     *
     * @param context
     */
    private void notify(Context context) {

        NewsArchiveDs newsArchiveDS = new NewsArchiveDs();
        // The count comes from the archive as a whole rather than from the items added in this
        // run.
        long count = newsArchiveDS.getUnreadCount();

        // With no unread items, nothing is posted, and any notification already shown stays as it
        // was.
        if (count > 0) {

            String title = context.getString(R.string.notification_title);
            String newNewsAlert = context.getString(R.string.notification_body);
            // For example, with 3 unread items the text reads as the body string followed by "
            // (3)".
            String description = newNewsAlert + " (" + count + ")";

            Intent intent = new Intent(context, TitleActivity.class);
            intent.putExtra(Const.IS_ALERT, true);
            intent.putExtra("FIRST_ALERT_ID", firstAlertId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // One-shot: the intent works for one tap. The next notify call cancels it and creates a
            // fresh one with this run's extras.
            PendingIntent pIntent = PendingIntent.getActivity(context, STATIC_NEWS_ID, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setContentTitle(title).setContentText(description).setAutoCancel(true)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(context.getResources(),
                                    R.mipmap.ic_launcher)).setContentIntent(pIntent);

            if (isEnableSound) {
                builder.setSound(Uri.parse(PreferenceUtil.getAlertTone(context)));
                // Cleared after use so that a further notify call on this instance, without a new
                // alert run, adds no sound.
                isEnableSound = false;
            }

            if (isAlertVibrateEnabled) {
                builder.setDefaults(Notification.DEFAULT_VIBRATE);
                isAlertVibrateEnabled = false;
            }

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Posting under the fixed id replaces any notification still showing from an earlier
            // run.
            notificationManager.notify(STATIC_NEWS_ID, builder.build());
        }
    }
}
