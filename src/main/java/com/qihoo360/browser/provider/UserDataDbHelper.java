/*
 * Opens user_data.db at version 1, creates its user_favorite and recommended_site tables, and
 * keeps the provider reference it was built with.
 */
package com.qihoo360.browser.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class UserDataDbHelper extends SQLiteOpenHelper {

	final UrlTableProvider provider;

	UserDataDbHelper(UrlTableProvider provider, Context context) {
		super(context, "user_data.db", null, 1);
		this.provider = provider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS makes each statement harmless when the table already exists. Here position
		// is DOUBLE, unlike the INTEGER position of cells.
		db.execSQL("CREATE TABLE IF NOT EXISTS user_favorite (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,bitmap_path TEXT,type INTEGER,version INTEGER,url_type INTEGER,position DOUBLE);");

		db.execSQL("CREATE TABLE IF NOT EXISTS recommended_site (_id INTEGER PRIMARY KEY,url TEXT,url_name TEXT,bitmap_path TEXT,version INTEGER,category_id INTEGER,category_name TEXT,position DOUBLE);");
	}

	/**
	 * Nothing runs on upgrade, so existing tables and rows stay as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
