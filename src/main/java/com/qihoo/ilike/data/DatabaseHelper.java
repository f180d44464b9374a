/*
 * Opens the SQLite file qihoo_ilike.db at schema version 1 and builds its subscriptions, bookmarks
 * and likedurls tables the first time the file is created; Provider creates one helper and runs
 * every read and write through it.
 */
package com.qihoo.ilike.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	
	DatabaseHelper(Context context) {
        // A null cursor factory means default cursors; raising the version number makes the
        // framework call onUpgrade instead of onCreate on existing files.
        super(context, "qihoo_ilike.db", null, 1);
    }

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS lets each statement run again without failing when the table is already
		// present.
		String subscriptionsTableSource = "CREATE TABLE IF NOT EXISTS subscriptions (_id INTEGER PRIMARY KEY,category_srv_id TEXT,title TEXT,type INTEGER,sub_date INTEGER,number_of_visited INTEGER,last_bookmark_id INTEGER,last_refresh_time INTEGER,sort_float REAL);";
		db.execSQL(subscriptionsTableSource);
		
		String bookmarksTableSource = "CREATE TABLE IF NOT EXISTS bookmarks (_id INTEGER PRIMARY KEY,category_srv_id TEXT,bookmark_id INTEGER,title TEXT,snapshot TEXT,description TEXT,album_id TEXT,album_title TEXT,images TEXT,author TEXT,author_image_url TEXT,author_qid TEXT, i_like INTEGER DEFAULT 0,isdownloaded INTEGER DEFAULT 0,like_count INTEGER DEFAULT 0,pub_date TEXT,read INTEGER,sort INTEGER);";
		db.execSQL(bookmarksTableSource);
		
		String likeUrlsTableSource = "CREATE TABLE IF NOT EXISTS likedurls (_id INTEGER PRIMARY KEY,liked_urls TEXT);";
		db.execSQL(likeUrlsTableSource);
	}

	/**
	 * Empty, so a version change leaves the existing tables and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
