/*
 * Exposes the SQLite table appinfo through a content provider, matching the path appinfocache as
 * code 5 and appinfocache/<id> as code 6. Public insert, query, update and delete dispatch on that
 * code to private helpers, which add an _id clause for single-row URIs and notify observers of the
 * URI. onCreate builds an AppInfoDbHelper, which calls back into createSchema and dropTable. Query
 * results are wrapped in CrossProcessCursorWrapper before they are returned.
 */
package com.qihoo.appstore.provider.appinfocache;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.provider.AppInfoCache;

import java.util.Date;

public class AppInfoCacheProvider extends ContentProvider {

	/**
	 * Uri matcher
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(
			UriMatcher.NO_MATCH);
	static {
		// Code 5 is the whole table. Code 6 is one row; '#' matches only digits, so the second
		// path segment parses as a long.
		URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.appstore_appinfo",
				"appinfocache", 5);
		URI_MATCHER.addURI("com.qihoo.padbrowser7.provider.appstore_appinfo",
				"appinfocache/#", 6);
	}
	
	/**
	 * Assigned in onCreate; every operation opens the database through it.
	 */
	private SQLiteOpenHelper openHelper = null;

	private int updateRows(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count;
		final int uriType = URI_MATCHER.match(uri);
		String myWhere = "";

		// For code 6 the caller's clause ends with AND so the _id clause can follow. For example,
		// "apkid=?" on .../appinfocache/12 becomes "( apkid=? ) AND  ( _id = 12 ) ". A null where
		// on code 5 leaves an empty clause, so every row is updated.
		if (null != where)
			myWhere = uriType == 5 ? "( " + where + " )" : "( " + where
					+ " ) AND ";
		if (uriType == 6) {
			myWhere += " ( _id = "
					+ Long.parseLong(uri.getPathSegments().get(1)) + " ) ";
		}

		// An empty ContentValues skips both the update and the change notification and returns 0.
		if (values.size() > 0) {
			count = db.update("appinfo", values, myWhere, whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		} else {
			count = 0;
		}
		return count;
	}

	private int deleteRows(Uri uri, String where, String[] whereArgs) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		int count = 0;
		final int uriType = URI_MATCHER.match(uri);
		String myWhere = "";

		// The clause is built as in updateRows. A null where on code 5 deletes every row, which
		// clearAll relies on.
		if (null != where)
			myWhere = uriType == 5 ? "( " + where + " )" : "( " + where
					+ " ) AND";
		if (uriType == 6) {
			myWhere += " ( _id = "
					+ Long.parseLong(uri.getPathSegments().get(1)) + " ) ";
		}

		// Any exception is logged, and the count stays 0.
		try {
			count = db.delete("appinfo", myWhere, whereArgs);
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception ex) {
			DebugLog.debug("cj", ex.getMessage().toString());
		}

		return count;
	}

	/**
	 * A value is copied only when present, so an absent key is not written as NULL.
	 */
	private static final void copyStringValue(String strKey,
			ContentValues src, ContentValues dest) {
		String value = src.getAsString(strKey);
		if (value != null) {
			dest.put(strKey, value);
		}
	}

	private static final void copyBlobValue(String strKey, ContentValues src,
			ContentValues dest) {
		byte[] value = src.getAsByteArray(strKey);
		if (value != null) {
			dest.put(strKey, value);
		}
	}

	/**
	 * Builds the row from a fixed list of keys: bUpdateDetail, the listed text and integer
	 * columns, and the icon and screenshot blobs. Any other key, such as thumb_num or
	 * thumb_local_path, is dropped. cache_time is set to the current time in milliseconds and
	 * visited_count to 1.
	 */
	private Uri insertRow(Uri uri, ContentValues values) {
		SQLiteDatabase db = openHelper.getWritableDatabase();
		ContentValues outValues = new ContentValues();

		Integer val_Int = values.getAsInteger("bUpdateDetail");
		if (null != val_Int)
			outValues.put("bUpdateDetail", val_Int);

		outValues.put("cache_time", new Date().getTime());
		outValues.put("visited_count", 1);

		copyStringValue("apkid", values, outValues);
		copyStringValue("name", values, outValues);
		copyStringValue("version_name", values, outValues);

		val_Int = values.getAsInteger("version_code");
		if (null != val_Int)
			outValues.put("version_code", val_Int);

		copyStringValue("date", values, outValues);
		copyStringValue("md5h", values, outValues);

		val_Int = values.getAsInteger("rating");
		if (null != val_Int)
			outValues.put("rating", val_Int);

		val_Int = values.getAsInteger("download_count");
		if (null != val_Int)
			outValues.put("download_count", val_Int);

		val_Int = values.getAsInteger("size");
		if (null != val_Int)
			outValues.put("size", val_Int);

		copyStringValue("categoryBrief", values, outValues);
		copyStringValue("corp", values, outValues);
		copyStringValue("brief", values, outValues);

		copyStringValue("publictime", values, outValues);
		copyStringValue("baike_name", values, outValues);

		val_Int = values.getAsInteger("is_advers");
		if (null != val_Int)
			outValues.put("is_advers", val_Int);

		val_Int = values.getAsInteger("is_charge");
		if (null != val_Int)
			outValues.put("is_charge", val_Int);

		copyStringValue("os_version", values, outValues);
		copyStringValue("language", values, outValues);
		copyStringValue("update_time", values, outValues);
		copyStringValue("update_info", values, outValues);
		copyStringValue("thumb_path", values, outValues);

		
		copyBlobValue("log_icon", values, outValues);
		copyBlobValue("thumb1", values, outValues);
		copyBlobValue("thumb2", values, outValues);
		copyBlobValue("thumb3", values, outValues);
		copyBlobValue("thumb4", values, outValues);
		copyBlobValue("thumb5", values, outValues);
		copyBlobValue("thumb6", values, outValues);

		// SQLiteDatabase.insert returns -1 on failure, and that -1 then becomes the last path
		// segment of the returned URI.
		long rowID = db.insert("appinfo", null, outValues);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.parse(AppInfoCache.CONTENT_URI + "/" + rowID);
	}

	@Override
	/**
	 * delete
	 */
	public int delete(Uri uri, String where, String[] whereArgs) {
		// An unknown URI is logged and reports 0 rows, whereas update throws for one.
		int count;
		switch (URI_MATCHER.match(uri)) {
		case 5:
		case 6:
			count = deleteRows(uri, where, whereArgs);
			break;
		default:
			DebugLog.warn("DownloadManager", "deleting unknown/invalid URI: "
					+ uri);
			count = 0;
			break;
		}

		return count;
	}

	@Override
	/**
	 * MIME type
	 */
	public String getType(Uri uri) {
		String type;
		switch (URI_MATCHER.match(uri)) {
		case 5:
			type = "vnd.android.cursor.dir/com.qihoo.padbrowser7.provider.appstore_appinfo";
			break;
		case 6:
			type = "vnd.android.cursor.item/com.qihoo.padbrowser7.provider.appstore_appinfo";
			break;
		default:
			DebugLog.warn("DownloadManager",
					"calling getType on an unknown URI: " + uri);
			type = null;
			break;
		}

		return type;
	}

	@Override
	/**
	 * insert
	 */
	public Uri insert(Uri uri, ContentValues values) {
		// Only the collection URI accepts inserts. A single-row URI returns null, which
		// saveAppInfo turns into row id 0.
		Uri ret = null;
		switch (URI_MATCHER.match(uri)) {
		case 5:
			ret = insertRow(uri, values);
			break;
		default:
			DebugLog.warn("DownloadManager",
					"calling insert on an unknown/invalid URI: " + uri);
			ret = null;
			break;
		}

		return ret;
	}

	@Override
	/**
	 * create DatabaseHelper
	 */
	public boolean onCreate() {
		openHelper = new AppInfoDbHelper(this, getContext());
		return true;
	}

	@Override
	/**
	 * query
	 */
	public Cursor query(Uri uri, String[] projections, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteDatabase db = openHelper.getReadableDatabase();
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// An unknown URI throws IllegalArgumentException before the query runs. For code 6 the
		// path id is added on top of any caller selection.
		switch (URI_MATCHER.match(uri)) {
		case 5:
			qb.setTables("appinfo");
			break;
		case 6:
			qb.setTables("appinfo");
			qb.appendWhere("_id=");
			qb.appendWhere(uri.getPathSegments().get(1));
			break;
		default:
			DebugLog.verbose("DownloadProvider", "querying unknown URI: " + uri);
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		Cursor ret = null;

		try {
			ret = qb.query(db, projections, selection, selectionArgs, null,
					null, sortOrder);
			if (ret != null) {
				ret = new CrossProcessCursorWrapper(this, ret);
			}

			if (ret != null) {
				// Registering the URI lets the notifyChange calls in the write paths reach
				// observers of this cursor.
				ret.setNotificationUri(getContext().getContentResolver(), uri);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ret = null;
		}

		return ret;
	}

	@Override
	public int update(Uri uri, ContentValues values, String where,
			String[] whereArgs) {
		final int uriType = URI_MATCHER.match(uri);
		switch (uriType) {
		case 5:
		case 6:
			break;
		default:
			DebugLog.debug("DownloadProvider",
					"updating unknown/invalid URI: " + uri);
			throw new UnsupportedOperationException("Cannot update URI: " + uri);
		}

		return updateRows(uri, values, where, whereArgs);
	}

	/**
	 * The column names must match the keys used by AppInfoCache and insertRow. A failed create is
	 * logged and rethrown.
	 */
	private void createTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table appinfo(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "bUpdateDetail INTEGER, cache_time BIGINT, visited_count INTEGER,"
					+ "apkid" + " TEXT, " + "name TEXT, "
					+ "version_name TEXT, " + "version_code INTEGER, "
					+ "date TEXT, " + "md5h TEXT, " + "rating INTEGER, "
					+ "download_count INTEGER, " + "size BIGINT, "
					+ "categoryBrief TEXT, " + "corp TEXT, " + "brief TEXT, "
					+ "publictime TEXT, " + "baike_name TEXT, "
					+ "is_advers INTEGER, " + "is_charge INTEGER, "
					+ "os_version TEXT, " + "language TEXT, "
					+ "update_time TEXT, " + "update_info TEXT, "
					+ "thumb_path TEXT, " + "app_tag TEXT, "
					+ "intersted_app TEXT, " + "thumb_local_path TEXT, "
					+ "thumb_num INTEGER, " 
					+ "log_icon BLOB, " + "thumb1 BLOB, " + "thumb2 BLOB, " + "thumb3 BLOB, " + "thumb4 BLOB, "
					+ "thumb5 BLOB, " + "thumb6 BLOB" + ");");
		} catch (SQLException ex) {
			DebugLog.error("downloadManager",
					"couldn't create table in Appinfo database");
			throw ex;
		}
	}

	void dropTable(SQLiteDatabase db) {
		try {
			// Called by the helper's upgrade path just before the table is recreated.
			db.execSQL("DROP TABLE IF EXISTS appinfo");
		} catch (SQLException ex) {
			DebugLog.error("DownloadManager",
					"couldn't drop table in downloads database");
			throw ex;
		}
	}

	void createSchema(SQLiteDatabase db) {
		try {
			createTable(db);
		} catch (SQLException e) {
			throw e;
		}
	}

}
