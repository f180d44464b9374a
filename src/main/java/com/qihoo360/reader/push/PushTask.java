/*
 * Background task that asks the server for the newest article pushed after the last one, loads it
 * into its channel and shows a notification. doInBackground runs pushNewestArticle, which fetches
 * and parses through a lazily made PushInfoParser. It gives up when there is no reply, the
 * response code is not 1, the channel is unknown, the channel is already selected, or the channel
 * is being updated offline. Every return path sets PushScheduler.pushTask back to null so a new
 * task can start. The channel field is set only around the load, so stopTask and getChannel can
 * see which channel is in progress.
 */
package com.qihoo360.reader.push;

import android.content.ContentResolver;
import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.reader.AppPrefs;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.offline.OfflineChecker;
import com.qihoo360.reader.ui.articles.ArticleUtils;
import com.qihoo360.reader.util.CompatAsyncTask;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.UrlUtils;

public class PushTask extends CompatAsyncTask {

    private Context context;

    private ResponseParser parser;

    private BookSource channel;

    private ContentResolver resolver;

    PushTask(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context;
        resolver = context.getContentResolver();
    }

    private PushInfo getNewestPushInfo() {
        // The last pushed channel and content id go into the request, so the server can answer
        // with something newer.
        String url = UrlUtils.buildPushUrl(AppPrefs.getLastPushChannel(), AppPrefs.getLastPushContentId());
        String content = getParser().getResponse(url);
        PushInfo pushInfo = null;
        if (!TextUtils.isEmpty(content)) {
            pushInfo = (PushInfo) getParser().parse(content);
            // 1 is the only accepted response code. If parsing failed before "response" was read,
            // the field stays 0 and the info is dropped.
            if (pushInfo.response != 1) {
                pushInfo = null;
            }
        }
        return pushInfo;
    }

    protected Integer pushNewestArticle(Integer... params) {
        PushInfo pushInfo = getNewestPushInfo();
        if (pushInfo == null) {
            // No new article
            PushScheduler.pushTask = null;
        } else {

            // An unknown channel name yields null. Here channel is also cleared, although it has
            // not been set yet on this path.
            ArticleChannel articleChannel = ArticleChannel.getInstance(pushInfo.channel);
            if (articleChannel == null) {
                PushScheduler.pushTask = null;
                channel = null;
                return null;
            }

            // Check whether the channel is selected
            if (ArticleUtils.isSelected(articleChannel)) {
                PushScheduler.pushTask = null;
                return null;
            }

            // Check the offline state of the channel
            if (OfflineChecker.isRunning(articleChannel)) {
                PushScheduler.pushTask = null;
                return null;
            }

            channel = articleChannel;
            // Example: a pushed contentId of 120 with countAll returning 100 triggers a load. A
            // contentId of 100 or less skips straight to cleanup without notifying.
            long startId = channel.countAll(resolver);
            // An article is fetched only when the pushed id is above the newest stored content id.
            if (pushInfo.contentId > startId) {
                // Load the newest article
                if (channel.loadRange(resolver, null, pushInfo.contentId, startId, 0, true) == 0) {
                    // A loadRange result of 0 is treated as success. The bookmark is then looked
                    // up by the pushed id.
                    Bookmark lastBookmark = channel.findBookmark(resolver, pushInfo.contentId);
                    // Checking isCancelled here means a stopTask during the load shows no
                    // notification and records no push time.
                    if (lastBookmark != null && !isCancelled()) {

                        lastBookmark.saveSync(resolver);

                        // Show the notification
                        PushNotifier manager = PushNotifier.getInstance(context);

                        // Clearing first leaves at most one push notification showing.
                        manager.clear();

                        manager.show(context
                                        .getString(StringResourceIds.rd_push_title),
                                lastBookmark.bookName, channel.channelKey, 0);

                        // Saving the time, channel and id makes wasPushedToday and
                        // wasPushedRecently true. It also makes the next request start after this
                        // article.
                        AppPrefs.updatePushTime();
                        AppPrefs.setLastPushChannel(pushInfo.channel);
                        AppPrefs.setLastPushContentId(pushInfo.contentId);
                    } else {
                        LogUtils
                                .debug(getClass(),
                                        "The %s does not have a newest article",
                                        pushInfo.channel);
                    }
                }
            }
            // Clearing channel after the load means a later stopTask skips stopLoading and only
            // cancels.
            PushScheduler.pushTask = null;
            channel = null;
        }
        return null;
    }

    public void stopTask() {
        if (channel != null) {
            // The channel is non-null only during a load, so stopLoading runs only for a load in
            // progress.
            channel.stopLoading();
        }
        // cancel(true) also asks that the worker thread be interrupted. The work itself checks
        // isCancelled only before saving the bookmark.
        cancel(true);
    }

    public BookSource getChannel() {
        return channel;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return pushNewestArticle((Integer[]) params);
    }

    ResponseParser getParser() {
        if (parser == null) {
            // One parser per task, created on first use and reused for both the request and the
            // parse.
            parser = new PushInfoParser(this);
        }
        return parser;
    }
}
