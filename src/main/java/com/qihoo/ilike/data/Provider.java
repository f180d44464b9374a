/*
 * Content provider for the authority com.qihoo.padbrowser7.provider.ilike over the subscriptions,
 * bookmarks and likedurls tables that DatabaseHelper creates. Each method turns its URI into a
 * code with uriMatcher, picks the table from that code, and for the subscriptions/# and
 * bookmarks/# forms limits the work to the _ID taken from the path. insert accepts only the three
 * collection URIs, via buildRequest, which also supplies the contract URI used to form the new
 * row's URI. delete, update and a successful insert notify observers, and query cursors watch the
 * requested URI; onCreate must have set dbHelper before any of them runs.
 */
package com.qihoo.ilike.data;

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

public class Provider extends ContentProvider {
	/**
	 * Maps URIs under the authority to the codes below; anything else gives NO_MATCH, which every
	 * method here rejects with IllegalArgumentException.
	 */
	private static final UriMatcher uriMatcher;
	
    /**
     * Single-row codes exist only for subscriptions and bookmarks, so a URI such as likedurls/5
     * matches nothing and is rejected.
     */
    private static final int SUBSCRIPTIONS = 1;
    private static final int SUBSCRIPTION_ID = 2;
    private static final int BOOKMARKS = 3;
    private static final int BOOKMARK_ID = 4;
    private static final int LIKED_URLS = 5;

    static {
    	uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    	uriMatcher.addURI("com.qihoo.padbrowser7.provider.ilike", "subscriptions", SUBSCRIPTIONS);
        // # matches only a numeric segment: subscriptions/7 gives SUBSCRIPTION_ID, while
        // subscriptions/abc gives NO_MATCH, so the id later joined into the SQL text is always
        // made of digits.
        uriMatcher.addURI("com.qihoo.padbrowser7.provider.ilike", "subscriptions/#", SUBSCRIPTION_ID);
        
    	uriMatcher.addURI("com.qihoo.padbrowser7.provider.ilike", "bookmarks", BOOKMARKS);
        uriMatcher.addURI("com.qihoo.padbrowser7.provider.ilike", "bookmarks/#", BOOKMARK_ID);
        uriMatcher.addURI("com.qihoo.padbrowser7.provider.ilike", "likedurls", LIKED_URLS);
    }

    /**
     * Projection maps for SQLiteQueryBuilder: each key is a column name a caller may request and
     * its value is the SQL put in its place; with a map set, a requested name that is not a key
     * makes the query throw, and a null projection selects the map's values.
     */
    private static HashMap subscriptionProjection;
    private static HashMap bookmarkProjection;
    private static HashMap likedUrlsProjection;
    
    /**
     * Set in onCreate and used by every data method; null until then.
     */
    private DatabaseHelper dbHelper;
    
    static {
    	subscriptionProjection = new HashMap();
    	subscriptionProjection.put(SubscriptionsContract._ID, SubscriptionsContract._ID);
    	subscriptionProjection.put("category_srv_id", "category_srv_id");
    	subscriptionProjection.put("title", "title");
    	subscriptionProjection.put("type", "type");
    	subscriptionProjection.put("sub_date", "sub_date");
    	subscriptionProjection.put("number_of_visited", "number_of_visited");
    	subscriptionProjection.put("last_bookmark_id", "last_bookmark_id");
    	subscriptionProjection.put("last_refresh_time", "last_refresh_time");
    	subscriptionProjection.put("sort_float", "sort_float");
    	// Lets callers request count(_id) as a column, e.g. projection {"count(_id)"} on the
    	// subscriptions URI returns one row holding the number of subscriptions, since no grouping
    	// is applied.
    	subscriptionProjection.put("count(" + SubscriptionsContract._ID + ")", "count(" + SubscriptionsContract._ID + ")");
    	
    	bookmarkProjection = new HashMap();
    	bookmarkProjection.put(BookmarksContract._ID, BookmarksContract._ID);
    	bookmarkProjection.put("category_srv_id", "category_srv_id");
    	bookmarkProjection.put("bookmark_id", "bookmark_id");
    	bookmarkProjection.put("title", "title");
    	bookmarkProjection.put("snapshot", "snapshot");
    	bookmarkProjection.put("description", "description");
    	bookmarkProjection.put("album_id", "album_id");
    	bookmarkProjection.put("album_title", "album_title");
    	bookmarkProjection.put("images", "images");
    	bookmarkProjection.put("author", "author");
    	bookmarkProjection.put("author_image_url", "author_image_url");
    	bookmarkProjection.put("author_qid", "author_qid");
    	bookmarkProjection.put("i_like", "i_like");
    	bookmarkProjection.put("isdownloaded", "isdownloaded");
    	bookmarkProjection.put("like_count", "like_count");
    	bookmarkProjection.put("pub_date", "pub_date");
    	bookmarkProjection.put("read", "read");
    	bookmarkProjection.put("sort", "sort");
    	
    	likedUrlsProjection = new HashMap();
    	likedUrlsProjection.put(LikedUrlsContract._ID, LikedUrlsContract._ID);
    	likedUrlsProjection.put("liked_urls", "liked_urls");
    }
    
    /**
     * Used by insert: turns a collection URI into the table name, a copy of the values and the
     * contract URI, and throws IllegalArgumentException for anything else, including the /# item
     * forms.
     */
    private TableRequest buildRequest(Uri uri, ContentValues values) {
    	TableRequest request = new TableRequest(this);

        switch (uriMatcher.match(uri)) {
        case SUBSCRIPTIONS:
        case BOOKMARKS:
        case LIKED_URLS:
            break;

        default:
            // Validate the requested uri
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Copying keeps the caller's ContentValues untouched; null becomes an empty set, which
        // SQLite then inserts as a row of column defaults and nulls.
        ContentValues cv = (values != null) ? new ContentValues(values) : new ContentValues();
        String table = "";
        Uri cu = null;
        // The switch above has already limited the code to these three, so table and cu are always
        // replaced by one of the branches.
        if (uriMatcher.match(uri) == SUBSCRIPTIONS) {
        	table = "subscriptions";
        	cu = SubscriptionsContract.contentUri;
        } else if (uriMatcher.match(uri) == BOOKMARKS) {
        	table = "bookmarks";
        	cu = BookmarksContract.contentUri;
        } else if (uriMatcher.match(uri) == LIKED_URLS) {
        	table = "likedurls";
        	cu = LikedUrlsContract.contentUri;
        }
        
        request.table = table;
        request.values = cv;
        request.contentUri = cu;
        
        return request;
    }
    
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
        case SUBSCRIPTIONS:
            count = db.delete("subscriptions", where, whereArgs);
            break;
        case SUBSCRIPTION_ID:
            // Segment 0 is the table name and segment 1 is the numeric id matched by #.
            String subIdStr = uri.getPathSegments().get(1);
            count = db.delete("subscriptions", SubscriptionsContract._ID + "="
                    + subIdStr
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case BOOKMARKS:
            count = db.delete("bookmarks", where, whereArgs);
            break;
        case BOOKMARK_ID:
            String bookmarksIdStr = uri.getPathSegments().get(1);
            count = db.delete("bookmarks", BookmarksContract._ID + "="
                    + bookmarksIdStr
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case LIKED_URLS:
        	count = db.delete("likedurls", where, whereArgs);
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the given URI are notified even when count is 0.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}

	@Override
	public String getType(Uri uri) {
		String type;
        switch (uriMatcher.match(uri)) {
        case SUBSCRIPTIONS:
            type = "vnd.android.cursor.dir/vnd.qihoo.ilike.data.subscriptions";
            break;
        case SUBSCRIPTION_ID:
            type = "vnd.android.cursor.item/vnd.qihoo.ilike.data.subscriptions";
            break;
        case BOOKMARKS:
            type = "vnd.android.cursor.dir/vnd.qihoo.ilike.data.bookmarks";
            break;
        case BOOKMARK_ID:
            type = "vnd.android.cursor.item/vnd.qihoo.ilike.data.bookmarks";
            break;
        case LIKED_URLS:
        	type = "vnd.android.cursor.dir/vnd.qihoo.ilike.data.likedurls";
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		TableRequest tr = buildRequest(uri, initialValues);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        
        // db.insert returns -1 on failure, so a positive rowId marks success and anything else
        // falls through to the SQLException.
        long rowId = db.insert(tr.table, null, tr.values);
        // If the insert succeeded, the rowId exists.
        if (rowId > 0) {
            Uri retUri = ContentUris.withAppendedId(tr.contentUri, rowId);
            getContext().getContentResolver().notifyChange(retUri, null);
            return retUri;
        }

        // If the insert failed, throw an exception.
        throw new SQLException("Failed to insert row into " + uri);
	}

	@Override
	public boolean onCreate() {
		// Only constructs the helper; the database file is opened or created on the first
		// getReadableDatabase or getWritableDatabase call.
		dbHelper = new DatabaseHelper(getContext());
        return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        
        int match = uriMatcher.match(uri);
        switch (match) {
            case SUBSCRIPTIONS:
            case SUBSCRIPTION_ID:
            	qb.setTables("subscriptions");
                break;
                
            case BOOKMARKS:
            case BOOKMARK_ID:
            	qb.setTables("bookmarks");
            	break;
            	
            case LIKED_URLS:
            	qb.setTables("likedurls");
            	break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        
        Cursor c = null;
        String orderBy;
        switch (uriMatcher.match(uri)) {
            case SUBSCRIPTIONS:
                qb.setProjectionMap(subscriptionProjection);
                break;
                
            case SUBSCRIPTION_ID:
            	qb.setProjectionMap(subscriptionProjection);
                qb.appendWhere(SubscriptionsContract._ID + "=" + uri.getPathSegments().get(1));
            	break;
            	
            case BOOKMARKS:
                qb.setProjectionMap(bookmarkProjection);
            	break;
            	
            case BOOKMARK_ID:
                qb.setProjectionMap(bookmarkProjection);
                qb.appendWhere(BookmarksContract._ID + "=" + uri.getPathSegments().get(1));
            	break;
            	
            case LIKED_URLS:
            	qb.setProjectionMap(likedUrlsProjection);
            	break;
            	
            // Not reachable: the first switch has already thrown for every other code.
            default:
                break;
        }

        // Default order when the caller gives none: subscriptions by sub_date, bookmarks by _id,
        // and item or likedurls URIs unordered through an empty string.
        if (TextUtils.isEmpty(sortOrder)) {
        	if (uriMatcher.match(uri) == SUBSCRIPTIONS) {
        		orderBy = "sub_date ASC";
        	} else if (uriMatcher.match(uri) == BOOKMARKS) {
        		orderBy = BookmarksContract._ID + " ASC";
        	} else {
        		orderBy = "";
        	}
        } else {
            orderBy = sortOrder;
        }

        // Get the database and run the query.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // No grouping or having clause; an empty orderBy leaves the row order to SQLite.
        c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what uri to watch, so it knows when its source data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (uriMatcher.match(uri)) {
        case SUBSCRIPTIONS:
            count = db.update("subscriptions", values, where, whereArgs);
            break;
        case SUBSCRIPTION_ID:
            String subIdStr = uri.getPathSegments().get(1);
            count = db.update("subscriptions", values, SubscriptionsContract._ID + "="
                    + subIdStr
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case BOOKMARKS:
            count = db.update("bookmarks", values, where, whereArgs);
            break;
        case BOOKMARK_ID:
            String bookmarkIdStr = uri.getPathSegments().get(1);
            count = db.update("bookmarks", values, BookmarksContract._ID + "="
                    + bookmarkIdStr
                    + (!TextUtils.isEmpty(where) ? " AND (" + where + ')' : ""), whereArgs);
            break;
        case LIKED_URLS:
        	count = db.update("likedurls", values, where, whereArgs);
        	break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers of the given URI are notified even when no row changed.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
	}
}
