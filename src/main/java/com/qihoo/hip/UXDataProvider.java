/*
 * Exposes one SQLite table of recorded actions through a content provider. URI_MATCHER sorts each
 * URI into code 1 for the whole table or code 2 for one row, whose id is the last path segment.
 * Every operation rejects other URIs with IllegalArgumentException. Inserts go through
 * buildWriteRequest, which accepts only code 1, and notify observers of the new row URI. Queries,
 * updates and deletes use the database from the helper created in onCreate.
 */
package com.qihoo.hip;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class UXDataProvider extends ContentProvider {
    /**
     * Code 1 matches the record collection, and code 2 matches record followed by a numeric id.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(
            UriMatcher.NO_MATCH);
    private static HashMap PROJECTION_MAP;

    static {
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.uxhelper", "record",
                1);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.uxhelper", "record/#",
                2);

        // Identity mapping of the columns a query may project; with a null projection these three
        // columns are returned.
        PROJECTION_MAP = new HashMap();
        PROJECTION_MAP.put("actionname", "actionname");
        PROJECTION_MAP.put("performedtimes", "performedtimes");
        PROJECTION_MAP.put("date", "date");
    }

    private SQLiteOpenHelper dbHelper = null;

    /**
     * Only the collection URI is accepted for writes. The values are copied, with null becoming an
     * empty set, so the caller's object is left as is.
     */
    private WriteRequest buildWriteRequest(Uri uri, ContentValues values) {
        WriteRequest result = new WriteRequest(this);
        int uriMatch = URI_MATCHER.match(uri);

        String tableName = "";
        Uri notifyUri = null;

        switch (uriMatch) {
            case 1:
                tableName = "subscriptions";
                notifyUri = Records.CONTENT_URI;
                break;

            // INSERT is not allowed in any other case
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (values != null) {
            values = new ContentValues(values);
        } else {
            values = new ContentValues();
        }

        result.table = tableName;
        result.values = values;
        result.uri = notifyUri;

        return result;
    }

    private String getLastSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        // For a code 2 URI the last segment is the numeric row id; a URI without segments yields
        // an empty string.
        if (segments != null && segments.size() > 0) {
            return segments.get(segments.size() - 1);
        } else {
            return "";
        }

    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.delete("subscriptions", selection,
                        selectionArgs);
                break;

            case 2:
                String lastSegment = getLastSegment(uri);
                // The row id and any caller selection are joined with AND; for example, record/5
                // with "date=?" deletes where _id=5 AND (date=?).
                count = db.delete("subscriptions", "_id="
                        + lastSegment
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return count;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        int uriType = URI_MATCHER.match(uri);
        switch (uriType) {
            case 1:
                // Collection URIs report a directory MIME type, and single-row URIs report an item
                // type.
                type = "vnd.android.cursor.dir/vnd.qihoo.android.common.uxhelper.record";
                break;
            case 2:
                type = "vnd.android.cursor.item/vnd.qihoo.android.common.uxhelper.record";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        WriteRequest request = buildWriteRequest(uri, values);
        final SQLiteDatabase db = dbHelper.getWritableDatabase();
        final long rowId = db.insert(request.table, null, request.values);

        // insert returns -1 on failure, so only a positive id yields a row URI. Observers of that
        // URI are notified before it is returned.
        if (rowId > 0) {
            final Uri rowUri = ContentUris.withAppendedId(request.uri, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }

        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        // The helper only records the context here; the database file opens on the first
        // getReadableDatabase or getWritableDatabase call.
        this.dbHelper = new DatabaseHelper(this, getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setStrict(true);
        int uriType = URI_MATCHER.match(uri);

        // The first switch picks the table and rejects unknown URIs. The second adds the
        // projection map and, for a single row, an id condition that the builder ANDs with the
        // caller's selection.
        switch (uriType) {
            case 1:
            case 2:
                qb.setTables("subscriptions");
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        switch (uriType) {
            case 1:
                qb.setProjectionMap(PROJECTION_MAP);
                break;
            case 2:
                qb.setProjectionMap(PROJECTION_MAP);
                qb.appendWhere("_id=" + getLastSegment(uri));
                break;
            default:
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having is passed; the caller's sortOrder orders the rows.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder);

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        switch (URI_MATCHER.match(uri)) {
            case 1:
                return db.update("subscriptions", values, selection,
                        selectionArgs);

            case 2:
                // Applies the same id-and-selection join as delete, this time to the update.
                String lastSegment = getLastSegment(uri);

                int count = db.update("subscriptions", values, "_id="
                        + lastSegment
                        + (!TextUtils.isEmpty(selection) ? " AND (" + selection
                        + ')' : ""), selectionArgs);

                return count;

            default:
        }

        // Unknown URIs fall out of the switch to this throw.
        throw new IllegalArgumentException("Unknown URI " + uri);
    }
}
