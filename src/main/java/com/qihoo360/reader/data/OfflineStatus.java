/*
 * Reads and changes the isofflined flag of article rows through the content provider.
 * updateOfflineFlag moves rows of a channel from one flag value to another and returns the changed
 * count, or -1 when the update throws. The clear operations use it to protect offline rows, and
 * resetOfflineRange uses it to undo that protection, restoring 2 to 1 when a content_id range
 * holds protected rows.
 */
package com.qihoo360.reader.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.LogicalOperator;
import com.qihoo360.reader.util.SerialUtils;

/**
 * 更新离线文章的对象 
 *
 */
public class OfflineStatus {

    public static int updateOfflineFlag(ContentResolver cr,
        String channel, String extra, int from, int to
        ) {
        // With from=1, the where matches the channel's rows whose isofflined=1, narrowed further
        // by extra. Only those rows get isofflined set to `to`.
        String where = buildUpdateWhere(channel, from, extra);
        ContentValues values = new ContentValues();
        values.put("isofflined", to);
        try {
            return cr.update(ArticleColumns.CONTENT_URI, values, where, null);
        } catch (Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
            return -1;
        }
    }

    /**
     * Matches the channel's rows flagged offline (1 or 2), excluding rows whose star is 2.
     */
    public static String buildOfflineWhere(String channel) {
        return String.format("%s=%s AND (%s=%d OR %s=%d) AND %s<>%d",
            "channel", DatabaseUtils.sqlEscapeString(String.valueOf(channel)),
            "isofflined", Integer.valueOf(1),
            "isofflined", Integer.valueOf(2),
            "star", Integer.valueOf(2)
            );
    }

    private static String buildUpdateWhere(String channel, int flag, String extra) {
        return SerialUtils.joinConditions(
                LogicalOperator.And,
                ArticleDbQuery.buildChannelWhere(channel),
                SerialUtils.formatIfNotNull("%s=%d", "isofflined", flag),
                extra
            );
    }

    /**
     * 若给定范围内存在离线标识为2的文章，则将该频道中离线标识为2的文章恢复为1
     * @param maxId 最大的的文章ID
     * @param minId 最小的的文章ID
     */
    public static void resetOfflineRange(ContentResolver cr, String channel, long maxId, long minId) {
        // Only the id range is checked, but the reset applies to every row in the channel whose
        // flag is 2.
        if (hasArticlesInRange(cr, channel, maxId, minId)) {
            OfflineStatus.updateOfflineFlag(cr, channel, null,
                2,
                1
                );
        }
    }

    public static boolean hasArticlesInRange(ContentResolver cr, String channel, long maxId, long minId) {
        boolean hasArticle = false;
        // For maxId=500 and minId=100, this adds content_id<=500 AND content_id>=100 to the
        // channel and isofflined=2 conditions.
        String where = buildUpdateWhere(channel, 2,
            SerialUtils.joinConditions(
                LogicalOperator.And,
                SerialUtils.formatIfNotNull("%s<=%d", "content_id", maxId),
                SerialUtils.formatIfNotNull("%s>=%d", "content_id", minId)
            )
        );
        // One or more matching rows make the result true. A null cursor leaves it false.
        Cursor cursor = cr.query(ArticleColumns.CONTENT_URI, new String[]{"content_id"}, where, null, null); 
        if (cursor != null) {
            hasArticle = cursor.getCount() >= 1;
            cursor.close();
        }
        return hasArticle;
    }
}
