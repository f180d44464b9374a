/*
 * Fetches the details of one article. It requests the since URL for the article's contentId with a
 * page size of 1. On success it copies description, image, link, author and the downloaded flag
 * into the article, saves them with updateDetail and reports to the DetailLoadListener. The
 * article's refreshTask is set to null when the task finishes or is cancelled.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.text.TextUtils;

import com.qihoo360.reader.UrlUtils;
import com.qihoo360.reader.model.CloudState;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.util.CompatAsyncTask;
import com.qihoo360.reader.util.LogUtils;

import java.util.List;

class ArticleRefreshTask extends CompatAsyncTask {

    protected ContentResolver resolver;
    protected Article article;
    protected DetailLoadListener listener;

    /**
     * Passed to onLoadFailed: 2 when the task was cancelled, 1 when nothing usable came back.
     */
    protected int resultCode = 0;

    public ArticleRefreshTask(final ContentResolver resolver, final Article article, final DetailLoadListener listener) {
        this.resolver = resolver;
        this.article = article;
        this.listener = listener;
    }

    /**
     * parse marks the entries as downloaded. Empty URLs or responses give null.
     */
    private CloudState fetchResult(final String url) {
        CloudState response = null;
        if (!TextUtils.isEmpty(url)) {
            final String result = article.getParser().getResponse(url);
            if (!TextUtils.isEmpty(result)) {
                response = (CloudState) article.getParser().parse(result);
            }
        }
        return response;
    }

    private String buildUrl() {
        return UrlUtils.buildSinceUrl(article.channelKey, article.contentId, 1, 0);
    }

    protected Integer fetchInBackground(final Integer... params) {
        final String url = buildUrl();
        LogUtils.debug(getClass(), "doInBackground() >> sinceId = %d; url = %s", article.contentId, url);
        final CloudState response = fetchResult(url);
        Integer result;
        // Cancellation is checked after the fetch. A cancelled task discards the response and
        // returns 1 with code 2.
        if (isCancelled()) {
            resultCode = 2;
            result = 1;
        } else {
            // Success needs a non-null first entry. The method then returns 0 right after the
            // database update, and every other case falls through to failure code 1.
            if (response != null && response.hasEntries()) {
                final List<Article> list = response.getEntries();
                if (list != null && list.size() >= 1) {
                    final Article a = list.get(0);
                    if (a != null) {
                        article.description = a.description;
                        article.imageUrl = a.imageUrl;
                        article.link = a.link;
                        article.author = a.author;
                        article.downloaded = a.downloaded;
                        ArticleDbQuery.updateDetail(resolver, article);
                        return 0;
                    }
                }
            }
            resultCode = 1;
            result = 1;
        }
        return result;
    }

    public void cancelTask() {
        // Aborts the article's shared parser, and with it any fetch in progress.
        article.getParser().abort();
        cancel(true);
    }

    protected void notifyResult(final Integer result) {
        // A cancelled task gets no callback, but the article's reference is always cleared.
        if (listener != null) {
            if (!isCancelled())
                switch (result) {
                    case 0:
                        listener.onLoaded();
                        break;
                    case 1:
                        listener.onLoadFailed(resultCode);
                        break;
                    default:
                        break;
                }
        }
        article.refreshTask = null;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return fetchInBackground((Integer[]) params);
    }

    @Override
    protected void onCancelled() {
        // Cancelling only releases the article's reference. The listener is not told.
        article.refreshTask = null;
    }

    @Override
    protected void onPostExecute(final Object result) {
        notifyResult((Integer) result);
    }
}
