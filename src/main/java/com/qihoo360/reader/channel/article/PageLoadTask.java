package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;

import com.qihoo360.reader.model.CloudState;
import com.qihoo360.reader.listener.ReadListener;

/**
 * Loads the newest page of a channel's articles, those above the newest one stored. Returns 0
 * when entries were saved, 1 when the fetch failed, 2 when there is nothing newer and 3 when
 * cancelled.
 */
class PageLoadTask extends ArticleLoadTask {

    public PageLoadTask(ContentResolver resolver, ArticleChannel channel, ReadListener listener, int count,
            boolean force) {
        super(resolver, channel, listener, count, force);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadPage();
    }

    protected Integer loadPage() {
        final long newestId = channel.countAll(resolver);
        final CloudState state = fetchPage(channel.buildPageUrlFromId(newestId, requestedCount, false));
        if (isCancelled())
            return 3;
        if (state != null) {
            if (state.hasEntries()) {
                saveArticles(state);
                // A full page may leave a gap below it, so the list starts over.
                hasMore = resultCount >= requestedCount;
                return 0;
            }
            if (state.isComplete())
                return 2;
        }
        return 1;
    }

    @Override
    protected void notifyResult(Integer code) {
        channel.pageTask = null;
        super.notifyResult(code);
    }

    @Override
    protected void onCancelled() {
        channel.pageTask = null;
        super.onCancelled();
    }
}
