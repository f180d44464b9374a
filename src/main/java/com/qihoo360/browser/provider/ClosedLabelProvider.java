/*
 * Serves the closed_labels SQLite table of ClosedLabelDbHelper through the ContentProvider API.
 * Two URI forms are matched: the whole table, and one row by numeric id, which adds an "_id=" test
 * ANDed with any caller selection. Inserts are accepted only on the table URI and get a created
 * time when none is given, while queries sort newest first by default. Successful deletes, inserts
 * and updates notify observers, and query cursors watch the request URI so they see those changes.
 */
package com.qihoo360.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 保存关闭标签的ContentProvider
 */
public class ClosedLabelProvider extends ContentProvider {

    /**
     * Unregistered URIs give NO_MATCH, which every method rejects with IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final int MATCH_ALL = 0x01;

    private static final int MATCH_SINGLE = 0x02;

    /**
     * Maps each exposed column to itself; SQLiteQueryBuilder uses it to limit queries to these
     * five columns.
     */
    private static HashMap PROJECTION_MAP;
    
    private ClosedLabelDbHelper dbHelper;

    static {
        // The "#" wildcard matches only a numeric segment, so path segment 1 of a single-row URI
        // is the row id.
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.closedlabels", "closed_labels", MATCH_ALL);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.closedlabels", "closed_labels/#", MATCH_SINGLE);

        PROJECTION_MAP = new HashMap();
        PROJECTION_MAP.put("_id", "_id");
        PROJECTION_MAP.put("title", "title");
        PROJECTION_MAP.put("url", "url");
        PROJECTION_MAP.put("created", "created");
        PROJECTION_MAP.put("favicon", "favicon");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                count = db.delete("closed_labels", selection, selectionArgs);
                break;

            case MATCH_SINGLE:
                // Example: ".../closed_labels/5" with selection "url=?" deletes where "_id=5 AND
                // (url=?)".
                String rowId = uri.getPathSegments().get(1);
                count = db.delete("closed_labels",
                        "_id" + "=" + rowId
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""),
                        selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified with the request URI even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                return "vnd.android.cursor.dir/vnd.qihoo.closedlabels";
            case MATCH_SINGLE:
                return "vnd.android.cursor.item/vnd.qihoo.closedlabels";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Validate the requested uri
        if (URI_MATCHER.match(uri) != MATCH_ALL) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        ContentValues finalValues;
        if (values != null) {
            // The values are copied so the created default is not written into the caller's
            // object.
            finalValues = new ContentValues(values);
        } else {
            finalValues = new ContentValues();
        }

        Long now = Long.valueOf(System.currentTimeMillis());

        // A caller-supplied created value is kept; otherwise the current time in milliseconds is
        // stored.
        if (finalValues.containsKey("created") == false) {
            finalValues.put("created", now);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert("closed_labels", null, finalValues);

        // SQLiteDatabase.insert returns -1 on failure, so only a positive id counts as success.
        // The returned and notified URI is the contract's table URI plus that id, not the request
        // URI.
        if (rowId > 0) {
            Uri closedLabelsUri = ContentUris.withAppendedId(ClosedLabelsContract.CLOSED_LABELS_URI, rowId);
            getContext().getContentResolver().notifyChange(closedLabelsUri, null);
            return closedLabelsUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened on the first getWritableDatabase or
        // getReadableDatabase call.
        dbHelper = new ClosedLabelDbHelper(getContext());
        return true;
    }
    

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                qb.setTables("closed_labels");
                qb.setProjectionMap(PROJECTION_MAP);
                break;

            case MATCH_SINGLE:
                qb.setTables("closed_labels");
                qb.setProjectionMap(PROJECTION_MAP);
                // The row filter goes in through appendWhere, so the builder ANDs any caller
                // selection with it.
                qb.appendWhere("_id" + "=" + uri.getPathSegments().get(1));
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // If no sort order is specified use the default
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = "created DESC";
        } else {
            orderBy = sortOrder;
        }

        // Get the database and run the query
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count;
        switch (URI_MATCHER.match(uri)) {
            case MATCH_ALL:
                count = db.update("closed_labels", values, selection, selectionArgs);
                break;

            case MATCH_SINGLE:
                String rowId = uri.getPathSegments().get(1);
                // Combines the row id and the caller selection the same way delete does.
                count = db.update("closed_labels", values,
                        "_id" + "=" + rowId
                                + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ')' : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies with the request URI regardless of the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
