/*
 * Serves two SQLite tables through content URIs. Query, insert, update and delete each turn the
 * URI into a match code, which picks the table and, for an item URI, narrows the selection to that
 * row's id. An insert, or an update or delete that touches at least one row, then goes through
 * changed. It notifies observers and starts the download service when the written values set
 * status 190. The helper is built in onCreate, which must run before any other call.
 */
package com.qihoo360.browser.downloads;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The downloads store ("downloads.db"), shared by the browser and the app store. Table downloads
 * holds one row per download; table tasks holds the app store's task records (apkid, title,
 * icon). A row that becomes pending (status 190) starts {@link DownloadService}.
 */
public class DownloadProvider extends ContentProvider {
    /**
     * Even codes name a whole table and odd codes one row of it; where and changed both test code
     * % 2 for this.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Indexed by match code, so codes 0 and 1 map to downloads and 2 and 3 to tasks; this order
     * must stay in step with the addURI calls below.
     */
    private static final String[] TABLES = { "downloads", "downloads", "tasks", "tasks" };

    static {
        MATCHER.addURI(DownloadsUris.AUTHORITY, "downloads", 0);
        // The # segment matches only a numeric id, which where later reads back with
        // ContentUris.parseId.
        MATCHER.addURI(DownloadsUris.AUTHORITY, "downloads/#", 1);
        MATCHER.addURI(DownloadsUris.AUTHORITY, "tasks", 2);
        MATCHER.addURI(DownloadsUris.AUTHORITY, "tasks/#", 3);
    }

    /**
     * The database file itself is opened lazily by the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // onUpgrade is empty, so a change of this version number leaves existing tables as they
        // are.
        helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // total_bytes starts at -1, the same value the download thread writes when the
                // server gives no length; current_bytes, completed, security_level and
                // download_behaviour start at 0.
                db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, title TEXT,"
                        + " description TEXT, mimetype TEXT, useragent TEXT, hint TEXT, cookiedata TEXT,"
                        + " notificationpackage TEXT, notificationclass TEXT, notificationextras TEXT,"
                        + " total_bytes INTEGER DEFAULT -1, current_bytes INTEGER DEFAULT 0, visibility INTEGER,"
                        + " status INTEGER, lastmod INTEGER, _data TEXT, security_level INTEGER DEFAULT 0,"
                        + " package_name TEXT, source TEXT, apkid TEXT, download_behaviour INTEGER DEFAULT 0,"
                        + " completed INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE tasks (_id INTEGER PRIMARY KEY AUTOINCREMENT, apkid TEXT, title TEXT,"
                        + " downloadicon BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Every public entry point goes through this, so an unmatched URI fails with
     * IllegalArgumentException before any table is touched.
     */
    private static int match(Uri uri) {
        int code = MATCHER.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    /** Adds "_id = ?" for an item URI. */
    private static String where(Uri uri, String selection) {
        // Example: for .../downloads/7 with selection "status = 192", match gives 1, so the result
        // is "(status = 192) AND _id = 7"; with an empty selection it is just "_id = 7".
        if (match(uri) % 2 == 0) {
            return selection;
        }
        String byId = "_id = " + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(TABLES[match(uri)], projection, where(uri, selection),
                selectionArgs, null, null, sortOrder);
        // Lets the returned cursor be told of later writes that changed reports for this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for either table.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure; the id is still appended and changed still
        // runs, so the caller's parseId then yields -1.
        long id = helper.getWritableDatabase().insert(TABLES[match(uri)], null, values);
        Uri row = ContentUris.withAppendedId(uri, id);
        changed(row, values);
        return row;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLES[match(uri)], values, where(uri, selection),
                selectionArgs);
        // An update that matches no row, such as pausing a finished download, sends no
        // notification and starts no service.
        if (count > 0) {
            changed(uri, values);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(TABLES[match(uri)], where(uri, selection), selectionArgs);
        if (count > 0) {
            // A delete never starts the service, because changed gets no values.
            changed(uri, null);
        }
        return count;
    }

    /** Notifies the URI and its table, and wakes the service for pending rows. */
    private void changed(Uri uri, ContentValues values) {
        Context context = getContext();
        context.getContentResolver().notifyChange(uri, null);
        // For an item URI, path segment 0 is the table name, so the table URI is notified as well
        // and observers of the whole list see the change.
        if (match(uri) % 2 == 1) {
            String table = uri.getPathSegments().get(0);
            context.getContentResolver().notifyChange(Uri.parse("content://" + DownloadsUris.AUTHORITY + "/" + table),
                    null);
        }
        // Comparing through Integer.valueOf(190).equals copes with a missing status, for which
        // getAsInteger yields null. When status 190 is written, as enqueue, resumeDownload and
        // restartDownload do, DownloadService is started and scans for pending and running rows.
        if (values != null && Integer.valueOf(190).equals(values.getAsInteger("status"))) {
            context.startService(new Intent(context, DownloadService.class));
        }
    }
}
