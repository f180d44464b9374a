/*
 * Static helpers for the articles table that all go through ArticleColumns.CONTENT_URI. A row is
 * found either by _id or by its channel and content_id pair, and full rows become Article objects
 * through DEFAULT_PROJECTION. Only delete catches exceptions; the other methods let them reach the
 * caller.
 */
package com.qihoo360.reader.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.qihoo360.reader.channel.article.Article;
import com.qihoo360.reader.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes rows of the articles table.
 */
public class ArticleDbQuery {

    /** The columns of a list row. */
    public static final String[] COLUMNS = { "_id", "channel", "content_id", "title", "compressed_image_url",
            "pub_date", "read", "star", "isofflined" };

    public static final String[] COLUMNS_WITH_CONTENT = { "_id", "channel", "content_id", "title", "description",
            "compressed_image_url", "pub_date", "link", "author", "read", "star", "stardate", "isdownloaded",
            "isofflined", "emotion_urls", "emotion_alts" };

    public static final String[] DEFAULT_PROJECTION = COLUMNS_WITH_CONTENT;

    /**
     * Matches at most one row, because channel and content_id are unique together in the table.
     */
    private static final String ARTICLE_WHERE = "channel=? AND content_id=?";

    public static String buildChannelWhere(String channel) {
        return ArticleRepository.buildChannelWhere(channel);
    }

    /**
     * Deletes the rows that the clause selects; returns how many, or -1 on failure.
     */
    public static int delete(ContentResolver cr, String where) {
        // The clause takes no arguments, so any values must be written into it; a null clause
        // deletes every row.
        try {
            return cr.delete(ArticleColumns.CONTENT_URI, where, null);
        } catch (Exception e) {
            LogUtils.error(ArticleDbQuery.class, LogUtils.getStackTraceString(e));
            return -1;
        }
    }

    public static List list(ContentResolver cr, String where) {
        List<Article> list = new ArrayList<Article>();
        // The newest content ids come first.
        Cursor cursor = cr.query(ArticleColumns.CONTENT_URI, DEFAULT_PROJECTION, where, null, "content_id desc");
        while (cursor != null && cursor.moveToNext()) {
            list.add(Article.fromCursorFull(cursor));
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public static void deleteArticle(ContentResolver cr, int id) {
        // Selects by the row's _id, not by channel and content id.
        cr.delete(ArticleColumns.CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
    }

    public static Article getArticle(ContentResolver cr, String channel, long contentId) {
        Article article = null;
        Cursor cursor = cr.query(ArticleColumns.CONTENT_URI, DEFAULT_PROJECTION, ARTICLE_WHERE,
                new String[] { channel, String.valueOf(contentId) }, null);
        if (cursor != null) {
            // Only the first row is read; when no row is found, the result stays null.
            if (cursor.moveToNext()) {
                article = Article.fromCursorFull(cursor);
            }
            cursor.close();
        }
        return article;
    }

    public static void insertArticle(ContentResolver cr, Article article) {
        cr.insert(ArticleColumns.CONTENT_URI, ArticleValues.toContentValues(article));
    }

    public static void replaceArticle(ContentResolver cr, Article article) {
        // Updates the existing row in place and keeps its _id; if no row matches, nothing is
        // written.
        cr.update(ArticleColumns.CONTENT_URI, ArticleValues.toContentValues(article), ARTICLE_WHERE,
                new String[] { article.channelKey, String.valueOf(article.contentId) });
    }

    /**
     * Content ids from firstId down to lastId that are stored, each mapped to its isdownloaded
     * flag.
     */
    public static Map<Long, Boolean> queryExistingArticles(ContentResolver cr, String channel, long firstId,
            long lastId) {
        Map<Long, Boolean> map = new HashMap<Long, Boolean>();
        // Both bounds are inclusive and firstId is the upper one. For example, firstId 120 and
        // lastId 100 select ids 100 to 120, while swapped bounds select nothing.
        Cursor cursor = cr.query(ArticleColumns.CONTENT_URI, new String[] { "content_id", "isdownloaded" },
                "channel=? AND content_id<=? AND content_id>=?",
                new String[] { channel, String.valueOf(firstId), String.valueOf(lastId) }, null);
        while (cursor != null && cursor.moveToNext()) {
            // Any isdownloaded value other than 1 maps to false.
            map.put(cursor.getLong(0), cursor.getInt(1) == 1);
        }
        if (cursor != null) {
            cursor.close();
        }
        return map;
    }

    public static void updateArticleValues(ContentResolver cr, String channel, long contentId, ContentValues values) {
        cr.update(ArticleColumns.CONTENT_URI, values, ARTICLE_WHERE,
                new String[] { channel, String.valueOf(contentId) });
    }

    /** Stores the fields that opening an article fetches. */
    public static void updateDetail(ContentResolver cr, Article article) {
        // Only these five columns change; read, star and the other flags keep their stored values.
        ContentValues values = new ContentValues();
        values.put("description", article.description);
        values.put("compressed_image_url", article.imageUrl);
        values.put("link", article.link);
        values.put("author", article.author);
        values.put("isdownloaded", article.downloaded);
        updateArticleValues(cr, article.channelKey, article.contentId, values);
    }
}
