/*
 * Serves one channel's articles from the article content provider. Forward and backward page loads
 * run through PageLoadTask and LoadMoreTask, either inline or asynchronously. Async loads set
 * BookSource.loading, and stopSync or cancelSync cancel them. URL builders pick the alternate,
 * before or since form from type and direction. Subscribing turns the channel into a Channel row,
 * placed by sort order and page bounds. Query helpers return cursors the caller must close, or
 * return single values, logging any exception and falling back to a default.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.UrlUtils;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.data.ArticleColumns;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.data.ArticleRepository;
import com.qihoo360.reader.data.ArticleValues;
import com.qihoo360.reader.data.OfflineStatus;
import com.qihoo360.reader.data.SubscriptionDao;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.offline.OfflineTask;
import com.qihoo360.reader.ui.BrowserSwitcher;
import com.qihoo360.reader.ui.articles.ArticleUtils;
import com.qihoo360.reader.util.DeviceUtil;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.LogicalOperator;
import com.qihoo360.reader.util.SerialUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel whose channelKey field holds the channel key. Every query filters the channel column by
 * that key.
 */
public class ArticleChannel extends BookSource {

    /**
     * The forward page load now in progress. stopSync cancels and clears it.
     */
    PageLoadTask pageTask;
    /**
     * The backward range load now in progress. cancelSync cancels and clears it.
     */
    LoadMoreTask olderTask;
    /**
     * Created on first use by getOfflineTask.
     */
    OfflineTask offlineTask;
    /**
     * Lower bound for findNewestImageId. Only content ids above it are considered.
     */
    long newestSeenId = -1;
    /**
     * Copied into a new subscription's startId by subscribe. pageEndId goes into endId the same
     * way.
     */
    long pageStartId = -1;
    long pageEndId = 0;
    byte[] lock = new byte[0];

    /** Article images load unless the reader is in no-image mode. */
    public static boolean isImageLoadingEnabled() {
        return !com.qihoo360.reader.AppPrefs.isNoImageMode();
    }

    /**
     * Loads the channel map on first use. Returns null when the map is still null or has no entry
     * for the key. The cast requires that the stored value is an ArticleChannel.
     */
    public static ArticleChannel getInstance(final String key) {
        if (ChannelManager.channels == null)
            ChannelManager.load();
        return ChannelManager.channels != null ? (ArticleChannel) ChannelManager.channels.get(key) : null;
    }

    /**
     * Default page size, used when a caller passes 0: 30 on large screens, 18 otherwise.
     */
    private static int pageSize() {
        return DeviceUtil.isLargeScreen() ? 30 : 18;
    }

    @Override
    public int countBetween(final ContentResolver resolver, final long beginId, final long endId) {
        int count = 0;
        Cursor cursor = null;
        // Counts rows whose content_id is in (endId, beginId]. For example, beginId 120 and endId
        // 100 count ids 101 to 120. Equal ids give 0 without a query, and errors are logged and
        // give 0.
        if (beginId != endId)
            try {
                cursor = resolver.query(ArticleColumns.CONTENT_URI, new String[] {
                    "_id"
                }, "content_id>? AND content_id<=? AND channel=?", new String[] {
                    String.valueOf(endId), String.valueOf(beginId), this.channelKey
                }, null);
                if (cursor != null) {
                    count = cursor.getCount();
                    cursor.close();
                }
            } catch (final Exception e) {
                LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            }
        if (cursor != null)
            cursor.close();
        return count;
    }

    @Override
    protected int loadInternal(final ContentResolver resolver, final ReadListener listener, final boolean fiber,
            final int pageSize, final boolean force) {
        // Type 2 channels never force a fresh load. Inline runs return the task's result. Async
        // runs set the loading flag and return 0.
        int result = 0;
        final int requestSize = pageSize == 0 ? pageSize() : pageSize;
        final boolean forceLatest = type == 2 ? false : force;
        pageTask = new PageLoadTask(resolver, this, listener, requestSize, forceLatest);
        if (fiber)
            result = (Integer) pageTask.executeInline(new Integer[0]);
        else {
            loading = true;
            pageTask.execute(new Integer[0]);
        }
        return result;
    }

    @Override
    protected int loadRangeInternal(final ContentResolver resolver, final ReadListener listener, final boolean fiber,
            final long millis, final long defaultMillis, final int pageSize, final boolean force) {
        // Same flow as loadInternal, but it starts a LoadMoreTask for the range given by millis
        // and defaultMillis.
        int result = 0;
        final int requestSize = pageSize == 0 ? pageSize() : pageSize;
        final boolean forceLatest = type == 2 ? false : force;
        olderTask = new LoadMoreTask(resolver, this, listener, millis, defaultMillis, requestSize, forceLatest);
        if (fiber)
            result = (Integer) olderTask.executeInline(new Integer[0]);
        else {
            loading = true;
            olderTask.execute(new Integer[0]);
        }
        return result;
    }

    public long getOldestId(final ContentResolver resolver) {
        long id = 0;
        Cursor cursor = null;
        try {
            // Ascending order with limit 1 yields the smallest content_id. An empty channel or an
            // error returns 0.
            cursor = resolver.query(ArticleColumns.CONTENT_URI, new String[] {
                "content_id"
            }, ArticleRepository.buildChannelWhere(channelKey), null, "content_id limit 1");
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                id = cursor.getLong(0);
                cursor.close();
            }
        } catch (final Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        }
        if (cursor != null)
            cursor.close();
        return id;
    }

    @Override
    public Cursor queryColumns(final ContentResolver resolver, final String[] keys) {
        Cursor cursor = null;
        try {
            // Limits rows to the channel's offline condition, newest first. Returns null on error.
            cursor = resolver.query(ArticleColumns.CONTENT_URI, keys, OfflineStatus.buildOfflineWhere(this.channelKey),
                    null, "content_id desc");
        } catch (final Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
        }
        return cursor;
    }

    @Override
    public Bookmark findBookmark(final ContentResolver resolver, final long contentId) {
        return getArticleById(resolver, contentId);
    }

    protected String buildPageUrl(final long startId, final int pageSize, final long endId, final boolean fetchOlder) {
        // Type 2 always uses the alternate URL and ignores fetchOlder. Other types use the before
        // URL when fetchOlder is set, and the since URL otherwise.
        return type == 2 ? UrlUtils.buildAlternateUrl(this.channelKey, startId, pageSize, endId)
                : fetchOlder ? UrlUtils.buildBeforeUrl(this.channelKey, startId, pageSize, endId) : UrlUtils.buildSinceUrl(
                        this.channelKey, startId, pageSize, endId);
    }

    protected String buildPageUrlFromId(final long defaultId, final int pageSize, final boolean fetchOlder) {
        // Starts from id 0 and passes defaultId as the end bound.
        return buildPageUrl(0, pageSize, defaultId, fetchOlder);
    }

    /**
     * A parser is required, because the fetch is made through it so that it can be aborted.
     */
    protected String fetchResponse(final String url, final ResponseParser getter) {
        if (getter == null) {
            throw new IllegalArgumentException("getter is null");
        }
        return getter.getResponse(url);
    }

    public List<String> getChannelList() {
        // The regex "\\|" splits on a literal pipe, so "a|b" gives [a, b]. An empty title gives an
        // empty list.
        final String[] channels = TextUtils.split(title, "\\|");
        final List<String> list = new ArrayList<String>();
        for (int i = 0; i < channels.length; i++)
            list.add(channels[i]);
        return list;
    }

    @Override
    public long countAll(final ContentResolver resolver) {
        long count = 0;
        Cursor cursor = null;
        try {
            // Returns the largest content_id in the channel, not the number of rows. For example,
            // ids 5, 9 and 12 give 12. An empty channel gives 0.
            cursor = resolver.query(ArticleColumns.CONTENT_URI, new String[] {
                "content_id"
            }, ArticleRepository.buildChannelWhere(channelKey), null, "content_id desc limit 1");
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                count = cursor.getLong(0);
            } else
                count = 0;
        } catch (final Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        }
        if (cursor != null)
            cursor.close();
        return count;
    }

    @Override
    public Cursor queryAll(final ContentResolver resolver, final String[] keys) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(ArticleColumns.CONTENT_URI, keys, ArticleRepository.buildChannelWhere(channelKey), null,
                    "content_id desc");
        } catch (final Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
        }
        return cursor;
    }

    public Article getArticleById(final ContentResolver resolver, final long id) {
        return ArticleDbQuery.getArticle(resolver, channelKey, id);
    }

    public long getOfflineId(final ContentResolver resolver) {
        long id = 0;
        Cursor cursor = null;
        try {
            // Smallest content_id in this channel whose isofflined is 2. Returns 0 when there is
            // none.
            cursor = resolver.query(ArticleColumns.CONTENT_URI, new String[] {
                "content_id"
            }, SerialUtils.joinConditions(LogicalOperator.And,
                    SerialUtils.formatIfNotNull("%s='%s'", "channel", this.channelKey),
                    SerialUtils.formatIfNotNull("%s=%d", "isofflined", 2)),
                    null, "content_id limit 1");
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                id = cursor.getLong(0);
                cursor.close();
            }
        } catch (final Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
        }
        if (cursor != null)
            cursor.close();
        return id;
    }

    @Override
    public ReadRecord querySubscription(final ContentResolver resolver) {
        return Channel.query(resolver, channelKey);
    }

    @Override
    public void stopSync() {
        // Cancels only the forward page load. cancelSync handles the backward one.
        if (pageTask != null) {
            pageTask.cancelLoad();
            pageTask = null;
        }
    }

    @Override
    public Cursor queryPending(final ContentResolver resolver) {
        // The false flag separates this query from queryHistory, which passes true for the same
        // channel.
        return ArticleRepository.queryCursor(resolver, channelKey, false);
    }

    @Override
    public void cancelSync() {
        if (olderTask != null) {
            olderTask.cancelLoad();
            olderTask = null;
        }
    }

    @Override
    public Cursor queryHistory(final ContentResolver resolver) {
        return ArticleRepository.queryCursor(resolver, channelKey, true);
    }

    @Override
    public OfflineTask getOfflineTask() {
        // Created once per channel and reused afterwards.
        if (offlineTask == null)
            offlineTask = new OfflineTask(this);
        return offlineTask;
    }

    long findNewestImageId(final ContentResolver resolver) {
        // Walks the pending rows and stops at the first row not newer than newestSeenId. Before
        // that point, it returns the first row that has a non-empty small image URL, or -1. For
        // example, with newestSeenId 50, rows 60 (no image) and then 55 (image) give 55.
        long newestId = -1, dateTime = newestSeenId;
        Cursor cursor = queryPending(resolver);
        while (cursor != null && cursor.moveToNext()) {
            Bookmark a = Bookmark.fromCursor(cursor);
            if (a.contentId > dateTime) {
                String smallImageUrl = ArticleUtils.getSmallImageUrl(a.imageUrl);
                if (!TextUtils.isEmpty(smallImageUrl)) {
                    newestId = a.contentId;
                    break;
                }
            } else
                break;
        }
        if (cursor != null)
            cursor.close();
        LogUtils.debug(getClass(), "forceGetNewestImageOfContentId() -> newestId = %d", newestId);
        return newestId;
    }

    @Override
    public String getKey() {
        // Returns a column name, not the channel key.
        return "compressed_image_url";
    }

    @Override
    public ReadRecord subscribe(final ContentResolver resolver) {
        BrowserSwitcher.refreshNeeded = true;
        Channel r = new Channel();
        r.channelKey = channelKey;
        r.cover = cover;
        r.url = url;
        r.subscribeTime = System.currentTimeMillis();
        r.newlyAdded = true;
        // Place the new entry before or after all existing ones.
        if (AppPrefs.isNewChannelOnTop())
            r.sortFloat = SubscriptionDao.queryMaxSortFloat(resolver) + 10000.0;
        else
            r.sortFloat = SubscriptionDao.queryMinSortFloat(resolver) - 10000.0;
        r.startId = pageStartId;
        r.endId = pageEndId;
        // The description must hold a number. Any other text is logged, and the count becomes 0.
        try {
            r.number = Integer.valueOf(description);
        } catch (final Exception e) {
            LogUtils.error(getClass(), LogUtils.getStackTraceString(e));
            r.number = 0;
        }
        // Returns the inserted record, or null if the insert fails.
        return r.insert(resolver) ? r : null;
    }

    @Override
    public void clearCache(final ContentResolver resolver) {
        // Four reserved channel keys never delete their subscription row.
        if (!"random_read".equals(channelKey) && !"add_subscribe".equals(channelKey) && !"my_collection".equals(channelKey)
                && !"offline_download".equals(channelKey))
            Channel.delete(resolver, channelKey);
    }

    @Override
    public int countPending(final ContentResolver resolver) {
        return ArticleRepository.clearChannel(resolver, this.channelKey);
    }

    @Override
    public Cursor queryUnread(final ContentResolver resolver) {
        Cursor cursor = null;
        try {
            // Same offline filter and order as queryColumns, but with the default article
            // projection.
            cursor = resolver.query(ArticleColumns.CONTENT_URI, ArticleDbQuery.DEFAULT_PROJECTION,
                    OfflineStatus.buildOfflineWhere(this.channelKey), null, "content_id desc");
        } catch (final Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
        }
        return cursor;
    }

    @Override
    public boolean supportsOffline(final ContentResolver resolver) {
        // True when at least one row matches the channel's offline condition.
        boolean result = false;
        try {
            Cursor cursor = resolver.query(ArticleColumns.CONTENT_URI, new String[] {
                "_id"
            }, OfflineStatus.buildOfflineWhere(this.channelKey), null, "content_id desc limit 1");
            if (cursor != null) {
                result = cursor.getCount() > 0;
                cursor.close();
            }
        } catch (final Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
        }
        return result;
    }
}
