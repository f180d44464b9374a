/*
 * Helpers that keep browser history and search records through a content resolver: history rows
 * are entries in the bookmarks table with bookmark=0, and searches live in their own table.
 * updateVisitedHistory is the main path. It looks up the URL with queryHistoryByUrl and then
 * either updates the matching row, or trims the oldest rows with truncateHistory and inserts a new
 * one. addSearchUrl and clearSearches manage the searches table in the same style. The data
 * methods catch and log only IllegalStateException, so other exceptions reach the caller.
 */
package com.qihoo360.browser.provider;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import com.qihoo.log.Logger;

import java.util.Date;

public class BrowserHistory {

    public static final Uri BOOKMARKS_URI = BrowserUris.BOOKMARKS_URI;
    /**
     * Read by truncateHistory, which uses column 0 (_id) to delete rows one at a time.
     */
    public static final String BOOKMARKS_PROJECTION[] = {"_id", "date"};
    public static final Uri SEARCHES_URI = BrowserUris.SEARCHES_URI;
    /**
     * addSearchUrl reads column 0 as the row id of an existing search.
     */
    public static final String SEARCHES_PROJECTION[] = {"_id", "search", "date"};

    public BrowserHistory() {
    }

    /**
     * Returns a cursor over non-bookmark rows whose url equals any scheme or www variant of
     * targetUrl, using BrowserUris.BOOKMARK_PROJECTION, where column 0 is _id and column 2 is
     * visits. A null targetUrl throws NullPointerException at the first startsWith.
     */
    public static final Cursor queryHistoryByUrl(ContentResolver resolver, String targetUrl) {
        boolean startWithHttps = false;
        if (targetUrl.startsWith("http://"))
            targetUrl = targetUrl.substring(7);
        else if (targetUrl.startsWith("https://")) {
            startWithHttps = true;
            targetUrl = targetUrl.substring(8);
        }
        if (targetUrl.startsWith("www."))
            targetUrl = targetUrl.substring(4);
        StringBuilder clause = new StringBuilder();
        if (startWithHttps) {
            clause.append("url = ");
            // appendEscapedSQLString quotes each value, so a quote inside the URL cannot break the
            // clause.
            DatabaseUtils.appendEscapedSQLString(clause, (new StringBuilder("https://")).append(targetUrl).toString());
            appendUrlOrClause(clause);
            DatabaseUtils.appendEscapedSQLString(clause, (new StringBuilder("https://www.")).append(targetUrl).toString());
        } else {
            clause.append("url = ");
            DatabaseUtils.appendEscapedSQLString(clause, targetUrl);
            appendUrlOrClause(clause);
            DatabaseUtils.appendEscapedSQLString(clause, (new StringBuilder("www.")).append(targetUrl).toString());
            appendUrlOrClause(clause);
            DatabaseUtils.appendEscapedSQLString(clause, (new StringBuilder("http://")).append(targetUrl).toString());
            appendUrlOrClause(clause);
            DatabaseUtils.appendEscapedSQLString(clause, (new StringBuilder("http://www.")).append(targetUrl).toString());
        }
        StringBuilder selection = new StringBuilder();
        // The parentheses keep bookmark=0 applied to every OR alternative, not only the first.
        selection.append("bookmark=0 and (" + clause.toString() + ")");
        Cursor c = resolver.query(BrowserUris.BOOKMARKS_URI, BrowserUris.BOOKMARK_PROJECTION, selection.toString(), null, null);
        return c;

    }

    /**
     * If 250 or more history rows exist, deletes up to five rows in ascending date order, which
     * are the oldest; with fewer rows nothing is deleted. Example: 252 rows drop to 247.
     */
    public static final void truncateHistory(ContentResolver resolver) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(BOOKMARKS_URI, BOOKMARKS_PROJECTION, "bookmark = 0", null, "date");
            if (cursor.moveToFirst() && cursor.getCount() >= 250)
                for (int i = 0; i < 5; i++) {
                    // Column 0 is _id, so each delete removes exactly the row the cursor is on.
                    resolver.delete(BOOKMARKS_URI, (new StringBuilder("_id = ")).append(cursor.getInt(0)).toString(), null);
                    if (!cursor.moveToNext())
                        break;
                }

        } catch (IllegalStateException e) {
            Logger.error("browser", "truncateHistory", e);
        } finally {
            // Closing in finally releases the cursor even when a delete throws.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Records a visit to url by updating the row queryHistoryByUrl finds, or inserting one.
     * changeVisitCount selects visit counting; when it is false, an existing row is marked
     * user_entered and its visits are left untouched.
     */
    public static final void updateVisitedHistory(ContentResolver resolver, String url, String title, boolean changeVisitCount, boolean increaseVisitCount) {
        Cursor c = null;
        try {
            long now = (new Date()).getTime();
            c = queryHistoryByUrl(resolver, url);
            ContentValues values = new ContentValues();
            values.put("title", title);
            if (!c.moveToFirst()) {
                // Trimming happens before the insert, which keeps history close to the 250-row
                // threshold.
                truncateHistory(resolver);
                // The new row stores url exactly as given, not the stripped form used for
                // matching.
                values.put("url", url);
                int visitCount;
                // New-row counts: both flags true give 2, changeVisitCount alone gives 1, and
                // otherwise the count is 0.
                if (changeVisitCount)
                    visitCount = increaseVisitCount ? 2 : 1;
                else
                    visitCount = 0;
                values.put("visits", visitCount);
                values.put("date", Long.valueOf(now));
                values.put("bookmark", (int) 0);
                values.put("created", System.currentTimeMillis());
                // user_entered is the inverse of changeVisitCount: it is 1 when no visit counting
                // was requested.
                values.put("user_entered", changeVisitCount ? 0 : 1);
                resolver.insert(BOOKMARKS_URI, values);
            } else {
                if (changeVisitCount) {
                    // Column 2 of BOOKMARK_PROJECTION is visits.
                    int visitCount = c.getInt(2);
                    // Increment rule: 3 becomes 4, but 0 jumps straight to 2. Without
                    // increaseVisitCount, the stored count is written back unchanged.
                    if (increaseVisitCount)
                        visitCount = visitCount != 0 ? visitCount + 1 : 2;
                    values.put("visits", visitCount);
                } else {
                    values.put("user_entered", 1);
                }
                // date is refreshed on every update, which moves the row to the newest end of
                // truncateHistory's ordering.
                values.put("date", now);
                // Column 0 is _id; binding it as an argument targets only the matched row.
                String whereArgs[] = {
                        Integer.valueOf(c.getInt(0)).toString()
                };
                resolver.update(BOOKMARKS_URI, values, "_id = ?", whereArgs);
            }
        } catch (IllegalStateException e) {
            Logger.error("browser", "updateVisitedHistory", e);
        } finally {
            if (c != null)
                c.close();
        }

    }

    /**
     * Shows the system chooser to share text as text/plain; if no activity can take it, the call
     * returns quietly.
     */
    public static final void shareText(Context context, String text, String chooserTitle) {
        Intent send = new Intent("android.intent.action.SEND");
        send.setType("text/plain");
        send.putExtra("android.intent.extra.TEXT", text);
        try {
            context.startActivity(Intent.createChooser(send, chooserTitle));
        } catch (ActivityNotFoundException e) {
            return;
        }
    }

    /**
     * Joins the url alternatives in queryHistoryByUrl; each caller appends an escaped value
     * directly after it.
     */
    private static final void appendUrlOrClause(StringBuilder builder) {
        builder.append(" OR url = ");
    }

    /**
     * A null selection matches every row, so the whole searches table is emptied.
     */
    public static final void clearSearches(ContentResolver resolver) {
        try {
            resolver.delete(SEARCHES_URI, null, null);
        } catch (IllegalStateException e) {
            Logger.error("browser", "clearSearches", e);
        }
    }

    /**
     * Upserts a search term: if a row with the same text exists, its date is refreshed; otherwise
     * a new row is inserted.
     */
    public static final void addSearchUrl(ContentResolver resolver, String text) {
        Cursor cursor = null;
        try {
            long now = (new Date()).getTime();
            // The term is passed as a bound argument, so it needs no escaping; only the first
            // match is updated.
            cursor = resolver.query(SEARCHES_URI, SEARCHES_PROJECTION, "search = ?", new String[]{
                    text
            }, "only_query");
            ContentValues values = new ContentValues();
            values.put("search", text);
            values.put("date", now);
            if (cursor.moveToFirst())
                resolver.update(SEARCHES_URI, values, (new StringBuilder("_id = ")).append(cursor.getInt(0)).toString(), null);
            else
                resolver.insert(SEARCHES_URI, values);
        } catch (IllegalStateException e) {
            Logger.error("browser", "addSearchUrl", e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
