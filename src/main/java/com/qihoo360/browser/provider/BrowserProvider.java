/*
 * Serves the browser's SQLite database through a content provider. Each URI is matched to a code,
 * and the code picks the table and whether a row id from the path joins the selection. Query first
 * branches for URL-bar suggestions and the search screen's LIKE lookup, then falls back to a plain
 * table query. Insert, update and delete notify observers of the URI when rows change. The
 * database helper is built in onCreate and is used by every later call.
 */
package com.qihoo360.browser.provider;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The main browser provider: history and bookmarks in "bookmarks", typed searches in "searches".
 * "bookmarks/#" and "searches/#" address one row; "search_suggest_query" gives the URL bar's
 * suggestions, "searches" with "search like ?" the search screen's.
 */
public class BrowserProvider extends ContentProvider {

    /**
     * Indexed by match code modulo 2, so codes 0, 2 and 4 give bookmarks and 1 and 3 give
     * searches; e.g. searches/5 is code 3, 3 % 2 = 1, searches.
     */
    private static final String[] TABLES = {"bookmarks", "searches"};

    /**
     * Codes below 2 are whole tables and codes 2 and 3 carry a row id, an order that where relies
     * on; an unmatched URI yields NO_MATCH, which is -1.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider", "bookmarks", 0);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider", "searches", 1);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider", "bookmarks/#", 2);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider", "searches/#", 3);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider", "search_suggest_query", 4);
    }

    /**
     * Set in onCreate; every read and write opens its database through it.
     */
    private SQLiteOpenHelper dbHelper;

    static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            // Schema version 1; onCreate builds both tables on a fresh database.
            super(context, "browser.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE bookmarks (_id INTEGER PRIMARY KEY, title TEXT, url TEXT, visits INTEGER DEFAULT 0,"
                    + " date LONG DEFAULT 0, created LONG DEFAULT 0, bookmark INTEGER DEFAULT 0, favicon BLOB,"
                    + " thumbnail BLOB, touch_icon BLOB, user_entered INTEGER DEFAULT 0, type INTEGER DEFAULT 0,"
                    + " parent INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE searches (_id INTEGER PRIMARY KEY, search TEXT, date LONG)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DbHelper(getContext());
        return true;
    }

    private int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        // Any URI outside the five patterns fails here, before a table is chosen.
        if (match < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** Adds the row id of "table/#" to the selection. */
    private static String where(int match, Uri uri, String selection) {
        // Codes 2 and 3 add the path's last segment as the id, so bookmarks/12 with selection
        // "bookmark = 1" becomes "(bookmark = 1) AND (_id = 12)".
        if (match < 2) {
            return selection;
        }
        return DatabaseUtils.concatenateWhere(selection, "_id = " + ContentUris.parseId(uri));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        if (match == 4) {
            // The suggest path takes the typed text from the first selection argument, so callers
            // must pass at least one.
            return suggest(selection, selectionArgs[0]);
        }
        if (match == 1 && "search like ?".equals(selection)) {
            // the search screen's history: earlier searches holding the typed text, newest first
            return dbHelper.getReadableDatabase().rawQuery("SELECT _id, search AS " + SearchManager.SUGGEST_COLUMN_TEXT_1
                    + ", search AS realContent_suggest_text_1 FROM searches WHERE search LIKE ? ORDER BY date DESC",
                    new String[] {"%" + selectionArgs[0] + "%"});
        }
        // addSearchUrl passes "only_query": a lookup with no order
        if ("only_query".equals(sortOrder)) {
            sortOrder = null;
        }
        // Otherwise a plain query on the matched table, with the row id added for the forms ending
        // in a number.
        Cursor c = dbHelper.getReadableDatabase().query(TABLES[match % 2], projection, where(match, uri, selection),
                selectionArgs, null, null, sortOrder);
        // The cursor is told when a write notifies this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * History and bookmark rows whose URL matches the selection with the typed text inside GLOB
     * wildcards, most visited first (bookmarks as source 2, history as 1), then a row that searches
     * for the text.
     */
    private Cursor suggest(String selection, String text) {
        MatrixCursor result = new MatrixCursor(new String[] {"_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
                SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_TEXT_2_URL, "realContent_suggest_text_1",
                SearchManager.SUGGEST_COLUMN_INTENT_ACTION, SearchManager.SUGGEST_COLUMN_QUERY,
                SearchManager.SUGGEST_COLUMN_INTENT_DATA, SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
                "SUGGESTION_SOURCE_TYPE", "SUGGEST_COLUMN_SOURCE_ID"});
        // At most 10 rows; the caller's selection must hold one placeholder, which receives the
        // text between GLOB wildcards, e.g. "news" becomes "*news*".
        Cursor c = dbHelper.getReadableDatabase().query("bookmarks", new String[] {"_id", "title", "url", "bookmark"},
                selection, new String[] {"*" + text + "*"}, null, null, "visits DESC", "10");
        while (c.moveToNext()) {
            String url = c.getString(2);
            // The URL fills the second line, the link, the query and the intent data; a bookmark
            // flag of 1 gives source type 2, anything else 1, and the row id is reused as the
            // source id.
            result.addRow(new Object[] {c.getLong(0), c.getString(1), url, url, url, Intent.ACTION_VIEW, url, url, null,
                    c.getInt(3) == 1 ? 2 : 1, c.getLong(0)});
        }
        c.close();
        // Always added last with id -1, so even with no matching rows the list offers a search for
        // the typed text.
        result.addRow(new Object[] {-1, text, null, null, text, Intent.ACTION_SEARCH, null, null, null, 0, 0});
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        long id = dbHelper.getWritableDatabase().insert(TABLES[match % 2], null, values);
        // SQLite's insert returns -1 on failure; then nothing is notified and null is returned.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // E.g. id 7 on the bookmarks URI gives bookmarks/7.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = dbHelper.getWritableDatabase().update(TABLES[match % 2], values, where(match, uri, selection), selectionArgs);
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = dbHelper.getWritableDatabase().delete(TABLES[match % 2], where(match, uri, selection), selectionArgs);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }
}
