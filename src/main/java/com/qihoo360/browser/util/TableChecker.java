package com.qihoo360.browser.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds a database that was opened to check its tables, until the browser exits and releases it.
 */
public class TableChecker {
    private static TableChecker instance;
    private SQLiteDatabase database;

    public static synchronized TableChecker getInstance() {
        if (instance == null) {
            instance = new TableChecker();
        }
        return instance;
    }

    /** Closes the held database, if any. */
    public void release() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = null;
    }
}
