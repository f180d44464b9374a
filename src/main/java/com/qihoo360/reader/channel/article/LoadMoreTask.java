/*
 * Fetches an older page of a channel's articles in the background and stores it through the
 * ArticleLoadTask base, using its resolver, channel, requestedCount, forceNetwork, fetchPage and
 * saveArticles. When no read position was given, loadMore takes the start id from the oldest
 * stored article, and the subscription record may end the load early. A nonzero offline id then
 * replaces maxId. A short page in that case also marks the covered articles as offlined.
 * notifyResult and onCancelled both detach the task from the channel.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.qihoo360.reader.model.CloudState;
import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.data.ArticleColumns;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.LogicalOperator;
import com.qihoo360.reader.util.SerialUtils;

/**
 * Loads an older page of a channel's articles. Returns 0 when the page had entries, 1 when it ended
 * otherwise, 2 when nothing older remains or the page completed, and 3 when cancelled.
 */
class LoadMoreTask extends ArticleLoadTask {

    /**
     * Upper id bound for the page URL. -1 means the first older page, for which from is computed
     * rather than taken from the caller.
     */
    private long maxId = -1;

    private long from = 0;

    public LoadMoreTask(ContentResolver resolver, ArticleChannel channel, ReadListener listener, long from,
            long initialRead, int count, boolean offline) {
        super(resolver, channel, listener, count, offline);
        this.from = from;
        this.maxId = initialRead;
    }

    // Flags the stored articles of this channel with content ids from beginId up to the record's previous index as offlined.
    private void markOffline(ReadRecord record, long beginId, CloudState state) {

        // The update covers content_id from beginId up to newLastId inclusive. If newLastId is
        // below beginId, no row matches and marked is 0.
        long newLastId = record.findPreviousIndex(beginId);
        ContentValues values = new ContentValues();
        values.put("isofflined", 1);

        String selection = SerialUtils.joinConditions(
                LogicalOperator.And,
                SerialUtils.formatIfNotNull("%s='%s'", "channel", channel.key),
                SerialUtils.formatIfNotNull("%s<=%d", "content_id",
                        newLastId),
                SerialUtils.formatIfNotNull("%s>=%d", "content_id",
                        beginId));

        int marked = resolver.update(ArticleColumns.CONTENT_URI, values, selection,
                null);
        // lastId and resultCount belong to the base task, and the marked rows add to resultCount.
        lastId = newLastId;
        resultCount += marked;
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return loadMore((Integer[]) params);
    }

    protected Integer loadMore(Integer... params) {
        LogUtils.debug("prefmark", "LoadMore-Begin %d", System.currentTimeMillis());
        ReadRecord record = channel.querySubscription(resolver);
        // The oldest stored id is 500, so from is 499. With pageEndId 480 the check 500 > 480
        // passes and loading goes on. With pageEndId 500 or more, or with from not positive, it
        // returns 2 at once.
        if ((maxId == -1L)) {
            from = channel.getOldestId(resolver) - 1;
            if (record != null) {
                channel.pageEndId = record.lastContentId;
            }
            if (from > 0 && ((from + 1) > channel.pageEndId)) {

            } else {
                return 2;
            }
        }

        long offlineId = channel.getOfflineId(resolver);
        if (offlineId != 0) {
            maxId = offlineId;
        }
        String url = channel.buildPageUrl(from, requestedCount, maxId,
                forceNetwork);

        LogUtils.debug(getClass(), "doInBackground() >> from = %d; url = %s", from, url);

        Integer code = 1;
        CloudState state = fetchPage(url);

        // Cancellation is checked after the fetch, so a page that arrived late is still discarded.
        // A null state falls through to 1.
        if (isCancelled()) {
            code = 3;
        } else if (state != null) {
            if (state.hasEntries()) {
                // Articles are always saved. The offline range is marked only when the
                // entry count differs from requestedCount, and only if an offline id and a record
                // both exist.
                if ((offlineId != 0) && record != null) {
                    if (state.entries.size() == requestedCount) {
                        saveArticles(state);
                    } else {
                        saveArticles(state);
                        markOffline(record, offlineId, state);
                    }
                } else {
                    saveArticles(state);
                }
                return 0;
            }
            if (state.isComplete()) {
                // Only on the first older page does a complete, empty answer record the end.
                // pageEndId becomes from + 1, the oldest stored id, and is persisted to the
                // record. The next first-page check then returns 2.
                if (maxId == -1L) {
                    channel.pageEndId = from + 1;
                    if (record != null) {
                        record.updateLastContentId(resolver, channel.pageEndId);
                    }
                }
                return 2;
            }
        }

        return code;
    }

    @Override
    protected void notifyResult(Integer code) {
        // The task is cleared from channel.olderTask on both the result path and the cancel path.
        channel.olderTask = null;
        super.notifyResult(code);
        LogUtils.debug("prefmark", "LoadMore-End %d", System.currentTimeMillis());
    }

    @Override
    protected void onCancelled() {
        channel.olderTask = null;
        super.onCancelled();
        LogUtils.debug("prefmark", "LoadMore-End %d", System.currentTimeMillis());
    }

    @Override
    protected void onPostExecute(Object result) {
        notifyResult((Integer) result);
    }
}
