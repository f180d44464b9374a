/*
 * Opens user_edit.db at version 2, which holds the cells table that UserEditProvider reads and
 * writes.
 */
package com.qihoo360.browser.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.log.Logger;

class UserEditDbHelper extends SQLiteOpenHelper {

    UserEditDbHelper(Context context) {
        super(context, "user_edit.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bitmap stores image bytes directly and defaults to NULL; position drives the provider's
        // default sort.
        db.execSQL("CREATE TABLE cells (_id INTEGER PRIMARY KEY,url TEXT,title TEXT,bitmap BLOB DEFAULT NULL,type TEXT,position INTEGER);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn("UserEditProvider", (new StringBuilder("Upgrading database from version ")).append(oldVersion).append(" to ").append(newVersion).append(", which will destroy all old data").toString());
        // An upgrade rebuilds cells empty, so every saved cell is discarded.
        db.execSQL("DROP TABLE IF EXISTS cells");
        onCreate(db);
    }
}
