/*
 * Opens appinfo.db for AppInfoCacheProvider and hands table creation and removal back to it. The
 * file name matches the one AppInfoCache measures through getDatabasePath.
 */
package com.qihoo.appstore.provider.appinfocache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.appstore.core.DebugLog;

final class AppInfoDbHelper extends SQLiteOpenHelper {
	/**
	 * Database filename
	 */
	private static final String DATABASE_NAME = "appinfo.db";
	/**
	 * Raising this number triggers onUpgrade, which drops and recreates the table, so every cached
	 * row is lost; no data is migrated.
	 */
	private static final int DATABASE_VERSION = 106;
	final AppInfoCacheProvider provider;

	public AppInfoDbHelper(AppInfoCacheProvider appInfoCacheProvider, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		provider = appInfoCacheProvider;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		provider.createSchema(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DebugLog.info("DownloadProvider", "Upgrading downloads database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// The drop comes first because createTable issues a plain CREATE TABLE, which fails if the
		// table still exists.
		provider.dropTable(db);
		provider.createSchema(db);
	}

}
