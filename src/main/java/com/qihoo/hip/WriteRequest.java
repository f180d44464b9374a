/*
 * Carries the table, values and notification URI from buildWriteRequest to insert; every field
 * starts null.
 */
package com.qihoo.hip;

import android.content.ContentValues;
import android.net.Uri;

class WriteRequest {
    final UXDataProvider owner;
    String table;
    ContentValues values;
    Uri uri;

    WriteRequest(UXDataProvider owner) {
        this.owner = owner;
        this.table = null;
        this.values = null;
        this.uri = null;
    }
}
