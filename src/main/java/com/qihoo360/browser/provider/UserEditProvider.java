/*
 * Content provider over the cells table of user_edit.db. A UriMatcher maps the cells authority to
 * five codes: the whole table, one row by numeric id, and three transaction controls that only
 * update handles. All operations go through one UserEditDbHelper made in onCreate. Writes notify
 * observers of the URI afterwards, and query cursors watch that URI. A batch of writes updates
 * BEGINTRANS, then writes, then SUCC, then ENDTRANS on one thread, since SQLiteDatabase ties a
 * transaction to the thread that began it.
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

public class UserEditProvider extends ContentProvider {

    /**
     * Built in onCreate; the helper opens the database only on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    private UserEditDbHelper dbHelper;
    /**
     * -1 is the code for an unmatched URI; every switch sends it to the default branch, which
     * throws IllegalArgumentException.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(-1);
    /**
     * Identity map of the six cells columns, filled in the static block.
     */
    private static HashMap PROJECTION_MAP;

    public UserEditProvider() {
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.delete("cells", where, whereArgs);
                break;

            case 2:
                // Segment 1 is the id after Cells, and # admits only digits. Example: Cells/5 with
                // where type='x' gives _id=5 AND (type='x').
                String noteId = uri.getPathSegments().get(1);
                String whereClause;
                if (!TextUtils.isEmpty(where))
                    whereClause = CellsContract._ID + "=" + noteId + " AND (" + where + ")";
                else
                    whereClause = CellsContract._ID + "=" + noteId;
                count = db.delete("cells", whereClause, whereArgs);
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues initialValues) {
        if (URI_MATCHER.match(uri) != 1)
            throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());
        ContentValues values;
        if (initialValues != null)
            values = new ContentValues(initialValues);
        else
            values = new ContentValues();
        if (!values.containsKey("url"))
            values.put("url", "");
        if (!values.containsKey("title"))
            values.put("title", "");
        if (!values.containsKey("type"))
            values.put("type", "");
        if (!values.containsKey("position"))
            values.put("position", -1);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId = db.insert("cells", null, values);
        // SQLiteDatabase.insert returns -1 on failure, which is turned into SQLException here.
        if (rowId <= 0L)
            throw new SQLException((new StringBuilder("Failed to insert row into ")).append(uri).toString());
        // The returned URI is CELLS_URI plus the new id, for example Cells/7; only that row URI is
        // notified.
        Uri cellUri = ContentUris.withAppendedId(CellsContract.CELLS_URI, rowId);
        getContext().getContentResolver().notifyChange(cellUri, null);
        return cellUri;
    }

    @Override
    public boolean onCreate() {
        dbHelper = new UserEditDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                qb.setTables("cells");
                // With the map set, unmapped column names in projection are rejected, and a null
                // projection selects all six columns.
                qb.setProjectionMap(PROJECTION_MAP);
                break;

            case 2:
                qb.setTables("cells");
                qb.setProjectionMap(PROJECTION_MAP);
                // appendWhere ANDs the id condition with any selection passed in.
                qb.appendWhere((new StringBuilder(CellsContract._ID)).append("=").append(uri.getPathSegments().get(1)).toString());
                break;

            default:
                throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());
        }
        String orderBy;
        // Without a sortOrder, rows come smallest position first.
        if (TextUtils.isEmpty(sortOrder))
            orderBy = "position ASC";
        else
            orderBy = sortOrder;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
        // The cursor reloads when notifyChange is called for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        // Starts at 1, so each transaction control call returns 1.
        int count = 1;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.update("cells", values, where, whereArgs);
                break;

            case 2:
                String noteId = uri.getPathSegments().get(1);
                String whereClause;
                if (!TextUtils.isEmpty(where))
                    whereClause = CellsContract._ID + "=" + noteId + " AND (" + where + ")";
                else
                    whereClause = CellsContract._ID + "=" + noteId;
                count = db.update("cells", values, whereClause, whereArgs);
                break;

            // Transaction control URIs return without a change notification
            case 3:
                // Writes made afterwards on this thread stay uncommitted until ENDTRANS; ENDTRANS
                // without a prior SUCC rolls them back.
                db.beginTransaction();
                return count;

            case 4:
                db.setTransactionSuccessful();
                return count;

            case 5:
                db.endTransaction();
                return count;

            default:
                throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());
        }
        // Notification runs only for row changes, after the update has been applied.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


    static {
        // Cells/# matches only a numeric final segment, which the id branches rely on when they
        // concatenate it.
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.cells", "Cells", 1);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.cells", "Cells/#", 2);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.cells", "BEGINTRANS", 3);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.cells", "SUCC", 4);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.cells", "ENDTRANS", 5);
        PROJECTION_MAP = new HashMap();
        PROJECTION_MAP.put(CellsContract._ID, CellsContract._ID);
        PROJECTION_MAP.put("url", "url");
        PROJECTION_MAP.put("title", "title");
        PROJECTION_MAP.put("bitmap", "bitmap");
        PROJECTION_MAP.put("type", "type");
        PROJECTION_MAP.put("position", "position");
    }
}
