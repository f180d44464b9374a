/*
 * Reads and changes the star column that marks collected articles, all through
 * ArticleColumns.CONTENT_URI.
 */
package com.qihoo360.reader.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * The collection: articles whose star is 1, or 2 for rows kept only for the collection.
 */
public class BookmarkDataProvider {

    public static Cursor query(ContentResolver cr) {
        // The most recently starred come first, by stardate.
        return cr.query(ArticleColumns.CONTENT_URI, ArticleDbQuery.DEFAULT_PROJECTION, "star>?",
                new String[] { "0" }, "stardate desc");
    }

    /**
     * Clears the collection: rows kept only for it are deleted, the others unstarred. Returns the
     * number of rows changed.
     */
    public static int clearCollection(ContentResolver cr) {
        // Rows kept only for the collection are deleted first; starred rows are then reset to 0
        // along with their stardate. The sum counts both, so 3 deleted and 5 unstarred give 8.
        int count = cr.delete(ArticleColumns.CONTENT_URI, "star=?", new String[] { "2" });
        ContentValues values = new ContentValues();
        values.put("star", 0);
        values.put("stardate", 0);
        return count + cr.update(ArticleColumns.CONTENT_URI, values, "star=?", new String[] { "1" });
    }

    public static List<Long> queryIdsWithStar(ContentResolver cr, String channel, long firstId, long lastId,
            int star) {
        List<Long> ids = new ArrayList<Long>();
        // The range is inclusive with firstId as the upper bound, as in
        // ArticleDbQuery.queryExistingArticles.
        Cursor cursor = cr.query(ArticleColumns.CONTENT_URI, new String[] { "content_id" },
                "channel=? AND star=? AND content_id<=? AND content_id>=?", new String[] { channel,
                        String.valueOf(star), String.valueOf(firstId), String.valueOf(lastId) }, null);
        while (cursor != null && cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        return ids;
    }

    public static void updateStar(ContentResolver cr, String channel, long contentId, int star) {
        ContentValues values = new ContentValues();
        values.put("star", star);
        ArticleDbQuery.updateArticleValues(cr, channel, contentId, values);
    }
}
