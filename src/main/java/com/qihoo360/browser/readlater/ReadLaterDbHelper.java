/*
 * Opens readlater.db at version 100 and leaves table creation to ReadLaterContentProvider. An
 * upgrade from any older version drops the table and recreates it, so all stored rows are lost.
 */
package com.qihoo360.browser.readlater;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class ReadLaterDbHelper extends SQLiteOpenHelper {
	final ReadLaterContentProvider provider;
	/**
	 * Raising this value triggers onUpgrade, which discards every stored entry.
	 */
	public static final int DB_VERSION = 100; 

	public ReadLaterDbHelper(ReadLaterContentProvider readLaterContentProvider,
			Context context) {
		super(context, "readlater.db", null, DB_VERSION);
		this.provider = readLaterContentProvider;
	}

	@Override
	public void onCreate(SQLiteDatabase sqlitedatabase) {
		provider.onCreateDatabase(sqlitedatabase);

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion,
			int newVersion) {
		provider.dropTable(sqlitedatabase);
		provider.onCreateDatabase(sqlitedatabase);
	}

}
