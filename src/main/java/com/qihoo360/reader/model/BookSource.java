/*
 * Abstract base for a readable source, built from a key by create and loaded into a ReadListener.
 * The public load and reload methods all funnel into two abstract hooks: loadInternal for
 * index-based loads and loadRangeInternal for id ranges. The boolean they pass is true for the
 * load variants and false for the reload variants. Subclasses supply the queries, counts,
 * subscription, offline task and sync control.
 */
package com.qihoo360.reader.model;

import android.content.ContentResolver;
import android.database.Cursor;
import android.text.TextUtils;

import com.qihoo.ilike.focus.Category;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.offline.OfflineTask;

public abstract class BookSource {
    /**
     * Public static field shared by all sources; isLoading only reads it.
     */
    public static boolean loading = false;
    public String url;
    public boolean favorite;
    public String last_chapter;
    public int type;
    public String channelKey;
    public String cover;
    public boolean online;
    public boolean enabled;
    public String title;
    public String description;
    public String summary;
    public String key;
    public String domain;

    // Keys prefixed with "ilike:" resolve to ilike categories, all others to article channels.
    public static synchronized BookSource create(String sourceKey) {
        // The isEmpty check runs before startsWith, so a null or empty key never throws and goes
        // to ArticleChannel.getInstance.
        if (!TextUtils.isEmpty(sourceKey) && sourceKey.startsWith("ilike:")) {
            // The full key, "ilike:" prefix included, is handed to Category.getInstance.
            return Category.getInstance(sourceKey);
        }
        return ArticleChannel.getInstance(sourceKey);
    }

    public static boolean isLoading() {
        return loading;
    }

    public abstract int countBetween(ContentResolver contentResolver, long l, long l2);

    public void loadDefault(ContentResolver cr, ReadListener rl, boolean notify) {
        // Loading the default is actually a reload from index 0, so it passes false rather than
        // the true that loadWithIndex passes.
        reloadWithIndex(cr, rl, 0, notify);
    }

    public abstract long countAll(ContentResolver contentResolver);

    public abstract Cursor queryAll(ContentResolver contentResolver, String[] strArr);

    public int loadWithIndex(ContentResolver cr, ReadListener rl, int index, boolean notify) {
        // Returns whatever int the subclass hook gives, while reloadWithIndex makes the same call
        // with false and drops the result.
        return loadInternal(cr, rl, true, index, notify);
    }

    public int loadRange(ContentResolver cr, ReadListener rl, long idzLower, long idzHigher, int count, boolean notify) {
        return loadRangeInternal(cr, rl, true, idzLower, idzHigher, count, notify);
    }

    protected abstract int loadRangeInternal(ContentResolver contentResolver, ReadListener readListener, boolean z, long j, long j2, int i, boolean z2);

    protected abstract int loadInternal(ContentResolver contentResolver, ReadListener readListener, boolean z, int i, boolean z2);

    public abstract Cursor queryColumns(ContentResolver contentResolver, String[] strArr);

    public abstract Bookmark findBookmark(ContentResolver contentResolver, long j);

    public void reloadWithIndex(ContentResolver cr, ReadListener rl, int index, boolean notify) {
        loadInternal(cr, rl, false, index, notify);
    }

    public void reloadDefault(ContentResolver cr, ReadListener rl, boolean notify) {
        // Equivalent to loadRangeInternal with false, range 0 to -1 and count 0.
        reloadAll(cr, rl, 0, notify);
    }

    public void reloadAll(ContentResolver cr, ReadListener rl, int count, boolean notify) {
        // The range runs from 0 to -1, and how the subclass reads the -1 upper bound is left to
        // loadRangeInternal; the returned int is discarded.
        loadRangeInternal(cr, rl, false, 0, -1, count, notify);
    }

    public abstract ReadRecord subscribe(ContentResolver contentResolver);

    public abstract OfflineTask getOfflineTask();

    public abstract void cancelSync();

    public void stopLoading() {
        // Stops and cancels any load in progress; it starts nothing.
        stopSync();
        cancelSync();
    }

    public abstract String getKey();

    public abstract Cursor queryUnread(ContentResolver contentResolver);

    public abstract Cursor queryPending(ContentResolver contentResolver);

    public abstract int countPending(ContentResolver contentResolver);

    public abstract void clearCache(ContentResolver contentResolver);

    public abstract Cursor queryHistory(ContentResolver contentResolver);

    public boolean isOnline() {
        return this.online;
    }

    public boolean supportsOffline(ContentResolver cr) {
        // Offline support stays off unless a subclass overrides this; the resolver is not used
        // here.
        return false;
    }

    /**
     * Subscribes on every call and tells whether it worked; the record is not kept.
     */
    public boolean trySubscribe(ContentResolver cr) {
        return subscribe(cr) != null;
    }

    public abstract ReadRecord querySubscription(ContentResolver contentResolver);

    public abstract void stopSync();
}
