/*
 * Clears a channel's or all article rows from the content provider but keeps starred and offline
 * ones. Keeping works in two steps. First an update moves the star or isofflined flag from 1 to 2.
 * Then a delete runs with a where clause of star<2 AND isofflined<2, so the moved rows survive.
 * For example, a row with star=1 becomes star=2 and is skipped by the delete. The updates must
 * therefore come before the delete. Each clear returns -1, and deletes nothing, if an update
 * fails.
 */
package com.qihoo360.reader.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.qihoo360.reader.util.LogUtils;
import com.qihoo360.reader.util.LogicalOperator;
import com.qihoo360.reader.util.SerialUtils;

import java.util.List;

public class ArticleRepository {

    public static int clearAll(ContentResolver cr) {
        // Only starred rows are moved before this delete, but the where from buildWhere still
        // spares rows whose isofflined is already 2 or more.
        if (keepStarred(cr, null, null)) {
            return ArticleDbQuery.delete(cr, buildWhere());
        }
        // -1 means a preparatory update failed, which callers can tell apart from 0 rows deleted.
        return -1;
    }

    public static int clearWithFilter(ContentResolver cr, String channel, String extra) {
        if (keepStarredAndOffline(cr, channel, extra)) {
            return ArticleDbQuery.delete(cr, buildChannelWhereWithExtra(channel, extra));
        }
        return -1;
    }

    public static Cursor queryCursor(ContentResolver cr, String channel, boolean loadContent) {
        // loadContent chooses the column set that includes article content. Rows come newest first
        // by content_id, and a query exception yields a null cursor the caller must check and
        // close.
        String cols[] = loadContent ? ArticleDbQuery.COLUMNS_WITH_CONTENT : ArticleDbQuery.COLUMNS;
        Cursor cursor = null;
        try {
            cursor = cr.query(ArticleColumns.CONTENT_URI, cols, buildChannelWhere(channel), null, "content_id desc");
        } catch (Exception e) {
            LogUtils.error(ArticleValues.class, LogUtils.getStackTraceString(e));
        }
        return cursor;
    }

    public static String buildWhere() {
        return buildChannelWhere((String)null);
    }

    public static String buildChannelWhere(String channel) {
        return buildChannelWhereWithExtra(channel, null);
    }

    /**
     * All parts are joined with AND. Because of star<2 and isofflined<2, the delete, query and
     * list callers never see rows the keep steps moved to 2. The channel is escaped as an SQL
     * literal, while extra is added as a raw SQL fragment.
     */
    public static String buildChannelWhereWithExtra(String channel, String extra) {
        return SerialUtils.joinConditions(LogicalOperator.And,
            SerialUtils.formatIfNotNull("%s=%s", "channel", toSqlLiteral(channel)),
            SerialUtils.formatIfNotNull("%s<%d", "star", Integer.valueOf(2)),
            SerialUtils.formatIfNotNull("%s<%d", "isofflined", Integer.valueOf(2)),
            extra
            );
    }

    private static String toSqlLiteral(String value) {
        return value == null ? null : DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Uses the same where as the deletes, so protected rows are not returned.
     */
    public static List listByChannel(ContentResolver cr, String channel) {
        return ArticleDbQuery.list(cr, buildChannelWhere(channel));
    }

    public static int clearChannel(ContentResolver cr, String channel) {
        if (keepStarredAndOffline(cr, channel, null)) {
            return ArticleDbQuery.delete(cr, buildChannelWhere(channel));
        }
        return -1;
    }

    private static boolean keepStarred(ContentResolver cr, String channel, String extra) {
        // Moves starred rows to star 2, which the deletes leave alone. Returns true whenever the
        // update did not fail (-1), even when it changed zero rows.
        int count = ArticleStatus.update(cr, channel, extra, 1, 2);

        if (count > -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The offline update runs only after the star update succeeded. If it then fails, the star
     * changes already applied stay in place, and false is returned.
     */
    private static boolean keepStarredAndOffline(ContentResolver cr, String channel, String extra) {
        if (keepStarred(cr, channel, extra)) {
            int count = OfflineStatus.updateOfflineFlag(cr, channel, extra,
                1, 2
                );
            if (count > -1) {
                return true;
            }
        }
        return false;
    }
}
