/*
 * Opens statistic.db at schema version 1. On first creation it builds the subscriptions table,
 * which holds an action name, a performed-times count and a date per row.
 */
package com.qihoo.hip;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {
    final UXDataProvider provider;

    public DatabaseHelper(UXDataProvider provider, Context context) {
        super(context, "statistic.db", null,
                1);
        this.provider = provider;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets creation run on a file that already holds the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "subscriptions"
                + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "actionname TEXT,"
                + "performedtimes INTEGER,"
                + "date TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
