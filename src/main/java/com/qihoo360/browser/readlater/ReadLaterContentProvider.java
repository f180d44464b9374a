/*
 * Stores read-later entries in the single SQLite table readlaterlistitem, opened through
 * ReadLaterDbHelper. It serves two URI forms: the whole table, and one row by numeric id. query,
 * update and delete merge the id taken from the URI with the caller's selection. insert ignores
 * the URI and returns the new row's URI. The provider sends no change notifications itself; the
 * shown callers call notifyChange after writing.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.qihoo.log.Logger;

import java.util.ArrayList;

public class ReadLaterContentProvider extends ContentProvider {

	public static final String TAG = ReadLaterContentProvider.class
			.getSimpleName();

	private static final UriMatcher uriMatcher;

	private SQLiteOpenHelper dbHelper = null;

	/**
	 * ReadLaterDbHelper calls this on first creation and again after each drop on upgrade. The exception
	 * is rethrown so the open helper sees the failed create.
	 */
	final void onCreateDatabase(SQLiteDatabase db) {
		try {
			Logger.info("cb", "create db");
			createTable(db);
		} catch (SQLException e) {
			throw e;
		}
	}

	private void createTable(SQLiteDatabase db) {
		try {
			db.execSQL("create table readlaterlistitem"
					+ "(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "title TEXT, url TEXT, txturl TEXT, status INTEGER, type INTEGER, addtime TEXT, changetime TEXT, requestpending INTEGER);");

		} catch (SQLException e) {
			Logger.warn("downloadManager",
					"couldn't create table in search history database");
			throw e;
		}
	}

	final void dropTable(SQLiteDatabase db) {
		try {
			db.execSQL("DROP TABLE IF EXISTS readlaterlistitem");
		} catch (SQLException ex) {
			Logger.warn(TAG, "couldn't drop table in downloads database");
			throw ex;
		}
	}

	/**
	 * Runs every operation in one transaction: if any throws, setTransactionSuccessful is skipped
	 * and endTransaction rolls all of them back. The helper hands out the same database object, so
	 * the inserts, updates and deletes the operations trigger join this transaction.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		int count = 0;
		int match = uriMatcher.match(uri);
		if (match != 1 && match != 2) {
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		// Example: where "status = 1" on .../readlaterlistitem/7 gives "(status = 1) AND", then
		// "(status = 1) AND( _id = 7 )". With no where on the table URI the clause stays empty.
		String whereClause = (where != null ? (match == (1) ? "("
				+ where + ")" : "(" + where + ") AND") : "");

		if (match == (2)) {
			long rowId = 0;
			// Segment 0 is the table name and segment 1 the id; the # pattern only matches digits.
			rowId = Long.parseLong(uri.getPathSegments().get(1));
			whereClause = (whereClause + "( " + ReadLaterContract._ID + " = " + rowId + " )");
		}

		// An empty clause becomes null and also drops selectionArgs, so the table URI with no
		// where deletes every row.
		if (whereClause.equals("")) {
			whereClause = null;
			selectionArgs = null;
		}

		try {
			count = db.delete("readlaterlistitem", whereClause,
					selectionArgs);
		} catch (RuntimeException ex) {
			Logger.info("cj", String.valueOf(ex.getMessage()));
			throw ex;
		}
		return count;
	}

	@Override
	public String getType(Uri uri) {
		uriMatcher.match(uri);
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		long rowID = db.insert("readlaterlistitem", null, values);
		if (rowID < 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}

		return Uri.parse(ReadLaterContract.CONTENT_URI + "/" + rowID );
	}

	@Override
	public boolean onCreate() {
		// Only builds the helper; the database file is opened or created on the first
		// getReadableDatabase or getWritableDatabase call.
		dbHelper = new ReadLaterDbHelper(this, getContext());
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		switch (uriMatcher.match(uri)) {
		case 1:
			qb.setTables("readlaterlistitem");
			break;

		case 2:
			qb.setTables("readlaterlistitem");
			qb.appendWhere("_id = ");
			qb.appendWhere(uri.getPathSegments().get(1));

			break;

		default:
			Logger.debug(TAG, "querying unknown URI: " + uri);
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}

		Cursor ret = null;
		try {
			ret = qb.query(db, projection, selection, selectionArgs, null,
					null, sortOrder);

			// Tagging the cursor with the requested URI lets ContentResolver.notifyChange on that
			// URI reach the cursor's observers.
			if (ret != null) {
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
			String[] selectionArgs) {
		int count = 0;
		int match = uriMatcher.match(uri);

		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Example: .../readlaterlistitem/7 with no where gives " ( _id = 7 ) ". The table URI with
		// no where passes an empty selection, which SQLiteDatabase applies to every row.
		String selection = (where != null ? match == (1) ? "( " + where
				+ " )" : "( " + where + " ) AND " : "");

		long rowId = 0;

		if (match == 2) {
			rowId = Long.parseLong(uri.getPathSegments().get(1));
			selection = (selection + " ( " + ReadLaterContract._ID + " = " + rowId + " ) ");
		}

		// SQLiteDatabase.update rejects empty values, so an empty set returns 0 without touching
		// the database.
		if (values.size() > 0) {
			count = db.update("readlaterlistitem", values, selection,
					selectionArgs);
		}
		return count;
	}

	static {
		// Codes: 1 for the table path, 2 for the table path plus a numeric id, and -1 for anything
		// else.
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI("com.qihoo.padbrowser7.provider.readlater", "readlaterlistitem", 1);
		uriMatcher.addURI("com.qihoo.padbrowser7.provider.readlater", "readlaterlistitem/#", 2);
	}
}
