/*
 * Holds one article and maps it to and from rows of the article table. Two cursor readers fill it:
 * a full one and a summary one with fewer fields. Read and star changes are written back through
 * ArticleDbQuery, keyed by channelKey and contentId. When the article is not yet downloaded, its
 * details are fetched by an ArticleRefreshTask. The task and the article point at each other
 * through refreshTask, and the task also uses the article's lazily created parser, so cancelling
 * the task aborts that parser.
 */
package com.qihoo360.reader.channel.article;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;

import com.qihoo360.reader.model.Bookmark;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.data.ArticleRepository;
import com.qihoo360.reader.json.ResponseParser;
import com.qihoo360.reader.listener.DetailLoadListener;
import com.qihoo360.reader.listener.RequestListener;

/**
 * 文章。
 */
public class Article extends Bookmark {

    /** 表情包图片路径。 */
    public String emotionUrls;

    /** 表情包替代文本。 */
    public String emotionAlts;

    /**
     * Set each time saveInternal starts a fetch. The task sets it back to null when it finishes or
     * is cancelled, and clear() nulls it after cancelling.
     */
    ArticleRefreshTask refreshTask = null;

    /**
     * Created on first use by getParser. It is shared by every refresh task of this article.
     */
    private ResponseParser parser = null;

    /**
     * Reads the cursor's current row without moving the cursor, and returns null for a null
     * cursor. Each column is copied only when present (index >= 0), so missing columns leave the
     * field at its default. isdownloaded becomes true only for 1; for example, 0 or 2 both give
     * false.
     */
    public static Article fromCursorFull(final Cursor cursor) {
        Article a = null;
        if (cursor != null) {
            int x;
            a = new Article();
            x = cursor.getColumnIndex("_id");
            if (x >= 0)
                a.rowId = cursor.getInt(x);
            x = cursor.getColumnIndex("channel");
            if (x >= 0)
                a.channelKey = cursor.getString(x);
            x = cursor.getColumnIndex("content_id");
            if (x >= 0)
                a.contentId = cursor.getLong(x);
            x = cursor.getColumnIndex("title");
            if (x >= 0)
                a.bookName = cursor.getString(x);
            x = cursor.getColumnIndex("description");
            if (x >= 0)
                a.description = cursor.getString(x);
            x = cursor.getColumnIndex("compressed_image_url");
            if (x >= 0)
                a.imageUrl = cursor.getString(x);
            x = cursor.getColumnIndex("pub_date");
            if (x >= 0)
                a.pubDate = cursor.getLong(x);
            x = cursor.getColumnIndex("link");
            if (x >= 0)
                a.link = cursor.getString(x);
            x = cursor.getColumnIndex("author");
            if (x >= 0)
                a.author = cursor.getString(x);
            x = cursor.getColumnIndex("read");
            if (x >= 0)
                a.readState = cursor.getInt(x);
            x = cursor.getColumnIndex("star");
            if (x >= 0)
                a.starState = cursor.getInt(x);
            x = cursor.getColumnIndex("stardate");
            if (x >= 0)
                a.createTime = cursor.getLong(x);
            x = cursor.getColumnIndex("isdownloaded");
            if (x >= 0)
                a.downloaded = cursor.getInt(x) == 1;
            x = cursor.getColumnIndex("isofflined");
            if (x >= 0)
                a.offlineState = cursor.getInt(x);
            x = cursor.getColumnIndex("emotion_urls");
            if (x >= 0)
                a.emotionUrls = cursor.getString(x);
            x = cursor.getColumnIndex("emotion_alts");
            if (x >= 0)
                a.emotionAlts = cursor.getString(x);
        }
        return a;
    }

    /**
     * Creates the parser on the first call and returns the same instance afterwards.
     */
    final ResponseParser getParser() {
        if (parser == null)
            parser = new JsonArticleParser();
        return parser;
    }

    /**
     * Reads a narrower column set than fromCursorFull. channelKey, description, link, author, star
     * fields, downloaded and the emotion fields stay at their defaults.
     */
    public static Article fromCursorSummary(final Cursor cursor) {
        Article a = null;
        if (cursor != null) {
            int x;
            a = new Article();
            x = cursor.getColumnIndex("_id");
            if (x >= 0)
                a.rowId = cursor.getInt(x);
            x = cursor.getColumnIndex("content_id");
            if (x >= 0)
                a.contentId = cursor.getLong(x);
            x = cursor.getColumnIndex("title");
            if (x >= 0)
                a.bookName = cursor.getString(x);
            x = cursor.getColumnIndex("compressed_image_url");
            if (x >= 0)
                a.imageUrl = cursor.getString(x);
            x = cursor.getColumnIndex("pub_date");
            if (x >= 0)
                a.pubDate = cursor.getLong(x);
            x = cursor.getColumnIndex("read");
            if (x >= 0)
                a.readState = cursor.getInt(x);
            x = cursor.getColumnIndex("isofflined");
            if (x >= 0)
                a.offlineState = cursor.getInt(x);
        }
        return a;
    }

    static int clearArticles(final ContentResolver resolver) {
        return ArticleRepository.clearAll(resolver);
    }

    @Override
    protected int saveInternal(final ContentResolver resolver, final DetailLoadListener listener, final boolean fiber) {
        // Returns 1 at once when the details are already downloaded. When run inline (fiber), it
        // returns the task's own result. When run asynchronously it returns 0, and the outcome
        // reaches the listener later. Each call replaces refreshTask.
        int result = 0;
        if (downloaded)
            result = 1;
        else {
            refreshTask = new ArticleRefreshTask(resolver, this, listener);
            if (fiber)
                result = (Integer) refreshTask.executeInline(new Integer[0]);
            else
                refreshTask.execute(new Integer[0]);
        }
        return result;
    }

    @Override
    public void clear() {
        // Only a task in RUNNING status is cancelled and released. A pending or finished task
        // keeps its reference.
        if (refreshTask != null && refreshTask.getStatus() == AsyncTask.Status.RUNNING) {
            refreshTask.cancelTask();
            refreshTask = null;
        }
    }

    @Override
    public void delete(final ContentResolver resolver) {
        // For an article, delete only marks the row read (1). The row itself stays.
        setRead(resolver, 1);
    }

    void setRead(final ContentResolver resolver, final int read) {
        // Skips the database write when the value is unchanged. The row is keyed by channel
        // (channelKey) and content id (contentId).
        if (readState != read) {
            // The field is updated before the write, so a repeated call with the same value finds
            // them equal and skips the database.
            readState = read;
            final ContentValues values = new ContentValues();
            values.put("read", read);
            ArticleDbQuery.updateArticleValues(resolver, channelKey, contentId, values);
        }
    }

    /**
     * Unlike setRead, this always writes. It stores the star state and the star date together in
     * both the fields and the row.
     */
    void setStar(final ContentResolver resolver, final int star, final long date) {
        starState = star;
        createTime = date;
        final ContentValues values = new ContentValues();
        values.put("star", star);
        values.put("stardate", date);
        ArticleDbQuery.updateArticleValues(resolver, channelKey, contentId, values);
    }

    @Override
    public void update(final ContentResolver resolver, final RequestListener listener) {
        // Stars the article (1) and uses the current time as its star date.
        setStar(resolver, 1, System.currentTimeMillis());
    }

    @Override
    public void updateAsync(final ContentResolver resolver, final RequestListener listener) {
        // Star value 2 removes the row by its _id (held in rowId). Any other value unstars it and
        // resets the star date to 0.
        if (starState == 2)
            ArticleDbQuery.deleteArticle(resolver, rowId);
        else
            setStar(resolver, 0, 0);
    }
}
