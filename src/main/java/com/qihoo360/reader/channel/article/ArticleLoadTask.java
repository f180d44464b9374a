/*
 * Shared base for tasks that fetch a page of a channel and store it. Subclasses build the URL;
 * fetchPage downloads through the task's own parser and parses into a CloudState. saveArticles
 * writes the entries and records the range, and that range is what notifyResult reports.
 * notifyResult runs from onPostExecute and maps the integer result to one listener callback. The
 * global loading flag is cleared on completion and on cancellation.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.model.CloudState;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.data.BookmarkDataProvider;
import com.qihoo360.reader.data.OfflineStatus;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.util.CompatAsyncTask;

import java.util.List;
import java.util.Map;

/**
 * Base for channel page loads. Fetches through a parser owned by each task, stores the
 * entries and reports the outcome through ReadListener.
 */
abstract class ArticleLoadTask extends CompatAsyncTask {

    protected ContentResolver resolver;
    protected ArticleChannel channel;
    protected ReadListener listener;

    public ArticleLoadTask(final ContentResolver resolver, final ArticleChannel channel, final ReadListener listener,
            final int pageSize, final boolean force) {
        this.resolver = resolver;
        this.channel = channel;
        this.listener = listener;
        this.requestedCount = pageSize;
        this.forceNetwork = force;
    }

    /**
     * firstId, lastId and resultCount stay at -1 until saveArticles runs.
     */
    protected long firstId = -1;
    protected long lastId = -1;
    protected int requestedCount = -1;
    protected int resultCount = -1;
    protected boolean hasMore = false;
    /**
     * Its negation is passed to the parser as the downloaded flag, so forced loads store entries
     * as not downloaded.
     */
    protected boolean forceNetwork = true;

    private final ResponseParser parser = new JsonArticleParser();

    private ResponseParser getParser() {
        // Owned by this load task alone, so cancelLoad aborts only this task's fetch.
        return parser;
    }

    protected CloudState fetchPage(final String url) {
        // An empty URL is rejected. An empty response gives null. A parse error still returns a
        // CloudState, with entries left unset.
        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("url is empty");
        final String result = channel.fetchResponse(url, getParser());
        CloudState response = null;
        if (!TextUtils.isEmpty(result))
            response = (CloudState) ((JsonArticleParser) getParser()).parseJson(result, !forceNetwork);
        return response;
    }

    public void cancelLoad() {
        // The parser is aborted before the task is cancelled, so a fetch in progress stops too.
        getParser().abort();
        cancel(true);
    }

    protected synchronized void saveArticles(final CloudState state) {
        final List<Article> list = state.getEntries();
        // Needs a non-empty entry list. The first and last entries bound the id range used by
        // every query below.
        final Article a = list.get(0), b = list.get(list.size() - 1);
        firstId = a.contentId;
        lastId = b.contentId;
        resultCount = list.size();
        OfflineStatus.resetOfflineRange(resolver, channel.channelKey, firstId, lastId);
        // A missing id means the row is new and gets inserted. An id mapped to false gets
        // replaced. An id mapped to true is left as it is.
        final Map<Long, Boolean> articleMap = ArticleDbQuery.queryExistingArticles(resolver, channel.channelKey,
                a.contentId, b.contentId);
        final List<Long> idList = BookmarkDataProvider.queryIdsWithStar(resolver, channel.channelKey, a.contentId,
                b.contentId, 2);
        for (Article newArticle : list) {
            // Entries stored with star 2 in this range are set back to 1, both in the database and
            // in the new object.
            if (idList.contains(newArticle.contentId)) {
                BookmarkDataProvider.updateStar(resolver, channel.channelKey, newArticle.contentId, 1);
                newArticle.starState = 1;
            }
            newArticle.channelKey = channel.channelKey;
            final Boolean existed = articleMap.get(newArticle.contentId);
            if (existed == null)
                ArticleDbQuery.insertArticle(resolver, newArticle);
            else if (!existed)
                ArticleDbQuery.replaceArticle(resolver, newArticle);
        }
    }

    protected void notifyResult(final Integer result) {
        // Cleared before any check, so it is reset even without a listener or after cancellation.
        BookSource.loading = false;
        if (listener != null) {
            if (!isCancelled())
                switch (result.intValue()) {
                    // 0 reports the saved range, 1 signals an index change to 0, and 2 reports
                    // hasMore. Other codes and cancelled tasks trigger no callback.
                    case 0:
                        listener.onProgress(firstId, lastId, resultCount, hasMore);
                        break;
                    case 1:
                        listener.onIndexChanged(0);
                        break;
                    case 2:
                        listener.onVisibleChanged(hasMore);
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        BookSource.loading = false;
    }

    @Override
    protected void onPostExecute(final Object result) {
        notifyResult((Integer) result);
    }
}
