package com.qihoo360.reader.data;

import android.content.ContentResolver;
import android.content.ContentValues;

import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.LogicalOperator;
import com.qihoo360.reader.util.SerialUtils;

/**
 * Moves the star flag of a channel's articles, the way OfflineStatus moves the offline flag.
 */
public class ArticleStatus {

    /**
     * Changes rows whose star equals from; returns the count, or -1 if the update throws.
     */
    public static int update(ContentResolver cr, String channel, String extra, int from, int to) {
        String where = SerialUtils.joinConditions(LogicalOperator.And,
                SerialUtils.formatIfNotNull("%s=?", "channel", channel),
                SerialUtils.formatIfNotNull("%s=%d", "star", from), extra);
        ContentValues values = new ContentValues();
        values.put("star", to);
        try {
            return cr.update(ArticleColumns.CONTENT_URI, values, where, channel == null ? null : new String[] { channel });
        } catch (Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
            return -1;
        }
    }
}
