/*
 * Creates and versions closed_label.db, which holds one closed_labels table whose columns match
 * ClosedLabelsContract's projection.
 */
package com.qihoo360.browser.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qihoo.log.Logger;

class ClosedLabelDbHelper extends SQLiteOpenHelper {

    ClosedLabelDbHelper(Context context) {
        // Version 2: opening a database stored at a lower version runs onUpgrade.
        super(context, "closed_label.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE closed_labels (_id INTEGER PRIMARY KEY,title TEXT,url TEXT,favicon BLOB DEFAULT NULL, created long)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.warn("ClosedLabelProvider", "Upgrading database from version " + oldVersion + " to "
                + newVersion + ", which will destroy all old data");
        // An upgrade keeps no rows, because the table is dropped and rebuilt empty by onCreate.
        db.execSQL("DROP TABLE IF EXISTS closed_labels");
        onCreate(db);
    }

}
