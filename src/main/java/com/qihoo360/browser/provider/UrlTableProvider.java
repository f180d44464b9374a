/*
 * Serves two tables of UserDataDbHelper, user_favorite and recommended_site, through the
 * ContentProvider API. Match code 1 is the favorites table and 2 is one favorite by numeric id; 3
 * and 4 are the same pair for recommended sites. Delete, update and query pick the table from the
 * code and, for 2 and 4, add an "_id=" test to the caller's selection. Insert accepts codes 1, 3
 * and 4, and a code-4 insert adds a new recommended_site row. Writes notify observers, and query
 * cursors watch the request URI.
 */
package com.qihoo360.browser.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

public class UrlTableProvider extends ContentProvider {
    /**
     * Created in onCreate; every operation opens its database through it.
     */
    private UserDataDbHelper dbHelper;
    /**
     * Filled by the static block at the end of the class, which runs at class initialization,
     * before any method can be called.
     */
    private static UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Column maps for queries on favorites and on recommended sites; each name maps to itself.
     */
    private static HashMap FAVORITE_PROJECTION_MAP;
    private static HashMap SITE_PROJECTION_MAP;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        int count;
        String rowId = null;
        // Codes 2 and 4 read the id from path segment 1, which the "#" wildcard limits to digits.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.delete("user_favorite",
                        selection, selectionArgs);
                break;

            case 2:
                // Example: ".../user_favorite/3" with selection "title=?" deletes where "_id=3 AND
                // (title=?)".
                rowId = uri.getPathSegments().get(1);
                count = db.delete("user_favorite",
                        "_id"
                                + "="
                                + rowId
                                + (TextUtils.isEmpty(selection) ? "" : " AND ("
                                        + selection + ")"), selectionArgs);
                break;
            case 3:
                count = db.delete("recommended_site",
                        selection, selectionArgs);
                break;
            case 4:
                rowId = uri.getPathSegments().get(1);
                count = db
                        .delete("recommended_site",
                                "_id"
                                        + "="
                                        + rowId
                                        + (TextUtils.isEmpty(selection) ? "" : " AND ("
                                                + selection + ")"), selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notification uses the request URI and is sent even when nothing was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        // Codes 1 and 3 report directory types, and codes 2 and 4 report single-item types.
        switch (URI_MATCHER.match(uri)) {
            case 1:
                result = "vnd.android.cursor.dir/vnd.qihoo.browser.data.user_favorite";
                break;
            case 2:
                result = "vnd.android.cursor.item/vnd.qihoo.browser.data.user_favorite";
                break;
            case 3:
                result = "vnd.android.cursor.dir/vnd.qihoo.browser.data.recommended_site";
                break;
            case 4:
                result = "vnd.android.cursor.item/vnd.qihoo.browser.data.recommended_site";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int target = URI_MATCHER.match(uri);
        String tableName = null;
        // Code 2 is rejected, so a single-favorite URI cannot be used for inserts, while a
        // single-site URI can.
        if (target == 1) {
            tableName = "user_favorite";
        } else if (target == 3
                || target == 4) {
            tableName = "recommended_site";
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 when the row cannot be added, so only a positive id is
        // a success; a failure surfaces as IllegalArgumentException.
        long rowId = db.insert(tableName, null, values);
        if (rowId > 0) {
            // The new id is appended to the table URI; a single-row URI is first cut back to its
            // table path.
            Uri baseUri = target == 4 ? uri.buildUpon().path(tableName).build() : uri;
            // For example, an insert through ".../user_favorite" that gets id 12 returns and
            // notifies ".../user_favorite/12".
            Uri tempUri = ContentUris.withAppendedId(baseUri, rowId);
            getContext().getContentResolver().notifyChange(tempUri, null);
            return tempUri;
        } else {
            throw new IllegalArgumentException("INSET URI " + uri + " FAILSE");
        }
    }

    @Override
    public boolean onCreate() {
        // Only creates the helper, passing it this provider and the context; the database opens on
        // first use.
        dbHelper = new UserDataDbHelper(this, getContext());
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

        int target = URI_MATCHER.match(uri);
        String tableName = null;
        if (target == 1
                || target == 2) {
            tableName = "user_favorite";
        } else if (target == 3
                || target == 4) {
            tableName = "recommended_site";
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // The code was already validated above, so this switch needs no default; each branch sets
        // the table and its projection map.
        switch (target) {
            case 1:
                qb.setTables(tableName);
                qb.setProjectionMap(FAVORITE_PROJECTION_MAP);
                break;
            case 2:
                qb.setTables(tableName);
                qb.setProjectionMap(FAVORITE_PROJECTION_MAP);
                // The row filter goes in through appendWhere, so the builder ANDs any caller
                // selection with it.
                qb.appendWhere("_id" + "="
                        + uri.getPathSegments().get(1));
                break;

            case 3:
                qb.setTables(tableName);
                qb.setProjectionMap(SITE_PROJECTION_MAP);
                break;
            case 4:
                qb.setTables(tableName);
                qb.setProjectionMap(SITE_PROJECTION_MAP);
                qb.appendWhere("_id" + "="
                        + uri.getPathSegments().get(1));
                break;
        }

        String orderBysub = "";
        // Table URIs default to ascending position. Single-row URIs keep an empty order, which
        // adds no ORDER BY clause.
        if (TextUtils.isEmpty(sortOrder)) {
            if (target == 1) {
                orderBysub = "position ASC";
            } else if (target == 3) {
                orderBysub = "position ASC";
            }
        } else {
            orderBysub = sortOrder;
        }
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBysub);
        // The cursor watches the request URI, so the notifyChange calls in the write methods reach
        // it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        String id = null;
        switch (URI_MATCHER.match(uri)) {
            case 1:
                count = db.update("user_favorite", values, selection,
                        selectionArgs);
                break;
            case 2:
                // Combines the row id and the caller selection the same way delete does.
                id = uri.getPathSegments().get(1);
                count = db.update(
                        "user_favorite",
                        values,
                        "_id"
                                + "="
                                + id
                                + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
                        selectionArgs);
                break;
            case 3:
                count = db.update("recommended_site", values,
                        selection, selectionArgs);
                break;
            case 4:
                // Example: ".../recommended_site/4" with selection "url=?" updates where "_id=4
                // AND (url=?)".
                id = uri.getPathSegments().get(1);
                count = db.update(
                        "recommended_site",
                        values,
                        "_id"
                                + "="
                                + id
                                + (TextUtils.isEmpty(selection) ? "" : " AND (" + selection + ")"),
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Notifies with the request URI whatever the count.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    static {
        // All four paths share one authority, and the "/#" forms accept only a numeric final
        // segment.
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.UrlEdit",
                "user_favorite", 1);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.UrlEdit",
                "user_favorite" + "/#", 2);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.UrlEdit",
                "recommended_site", 3);
        URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.UrlEdit",
                "recommended_site" + "/#", 4);
        
        // Eight favorite columns are exposed; SQLiteQueryBuilder refuses a query that names any
        // other column.
        FAVORITE_PROJECTION_MAP = new HashMap();
        FAVORITE_PROJECTION_MAP.put("_id", "_id");
        FAVORITE_PROJECTION_MAP.put("url", "url");
        FAVORITE_PROJECTION_MAP.put("title", "title");
        FAVORITE_PROJECTION_MAP.put("bitmap_path", "bitmap_path");
        FAVORITE_PROJECTION_MAP.put("position", "position");
        FAVORITE_PROJECTION_MAP.put("version", "version");
        FAVORITE_PROJECTION_MAP.put("type", "type");
        FAVORITE_PROJECTION_MAP.put("url_type", "url_type");
        
        // Eight recommended-site columns, including category id and name, but no title or type
        // column.
        SITE_PROJECTION_MAP = new HashMap();
        SITE_PROJECTION_MAP.put("_id", "_id");
        SITE_PROJECTION_MAP.put("url", "url");
        SITE_PROJECTION_MAP.put("url_name", "url_name");
        SITE_PROJECTION_MAP.put("bitmap_path", "bitmap_path");
        SITE_PROJECTION_MAP.put("category_id", "category_id");
        SITE_PROJECTION_MAP.put("category_name", "category_name");
        SITE_PROJECTION_MAP.put("position", "position");
        SITE_PROJECTION_MAP.put("version", "version");
        
    }

}
