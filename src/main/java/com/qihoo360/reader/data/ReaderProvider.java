/*
 * Serves the articles and subscriptions tables of one SQLite database through a ContentProvider.
 * The first path segment names the table, and a second segment is read as a row id and added to
 * the selection. Each query cursor is registered on its URI, and each insert, update and delete
 * notifies that URI, so open cursors on it learn of changes.
 */
package com.qihoo360.reader.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

/**
 * The reader's provider (authority com.qihoo.padbrowser7.provider.reader): the articles and
 * subscriptions tables, each by collection URI or by row URI (table/_id).
 */
public class ReaderProvider extends ContentProvider {

    /**
     * The only names that table accepts; any other first segment throws IllegalArgumentException.
     */
    static final String[] TABLES = { "articles", "subscriptions" };

    private SQLiteOpenHelper helper;

    static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, "qihoo_reader.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // UNIQUE(channel,content_id) allows one article row per channel and content id, and
            // the UNIQUE channel column allows one subscription row per channel.
            db.execSQL("CREATE TABLE articles (_id INTEGER PRIMARY KEY,channel TEXT,content_id INTEGER,title TEXT,"
                    + "description TEXT,compressed_image_url TEXT,pub_date INTEGER,link TEXT,author TEXT,"
                    + "read INTEGER DEFAULT 0,star INTEGER DEFAULT 0,stardate INTEGER DEFAULT 0,"
                    + "isdownloaded INTEGER DEFAULT 0,isofflined INTEGER DEFAULT 0,emotion_urls TEXT,emotion_alts TEXT,"
                    + "UNIQUE(channel,content_id));");
            db.execSQL("CREATE TABLE subscriptions (_id INTEGER PRIMARY KEY,channel TEXT UNIQUE,title TEXT,"
                    + "photo_url TEXT,sub_date INTEGER,number_of_visited INTEGER DEFAULT 0,"
                    + "newest_image_content_id INTEGER DEFAULT 0,image_version TEXT,last_content_id INTEGER DEFAULT 0,"
                    + "last_refresh_time INTEGER DEFAULT 0,sort_float REAL,offline INTEGER DEFAULT 0,"
                    + "offline_time INTEGER DEFAULT 0,offline_count INTEGER DEFAULT 0,offline_fault INTEGER DEFAULT 0);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public boolean onCreate() {
        helper = new DatabaseHelper(getContext());
        return true;
    }

    private static String table(Uri uri) {
        String table = uri.getPathSegments().get(0);
        for (String t : TABLES) {
            if (t.equals(table)) {
                return t;
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    /** A row URI adds its _id to the selection. */
    private static String where(Uri uri, String selection) {
        // A collection URI such as subscriptions passes the selection through unchanged.
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String id = "_id=" + ContentUris.parseId(uri);
        // The parentheses keep an OR in the selection inside the id condition; for example,
        // subscriptions/7 with offline=1 gives _id=7 AND (offline=1).
        return TextUtils.isEmpty(selection) ? id : id + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection), selectionArgs,
                null, null, sortOrder);
        // Lets the cursor learn of notifyChange calls on this URI.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow throws on a constraint violation, such as a second subscription with the
        // same channel, instead of returning -1.
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, where(uri, selection), selectionArgs);
        // Notifies even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
