/*
 * Copies the current row of a read-later Cursor into ReadLaterItem fields, looking columns up by
 * name. readItem builds a new item, while fillItem overwrites one the caller passes in. Both read
 * whatever row the cursor is on, so the caller must first move it to a valid row.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentResolver;
import android.database.Cursor;

public class ReadLaterCursor {

    private Cursor cursor;
    private ContentResolver resolver;

    public ReadLaterCursor(ContentResolver resolver, Cursor cursor) {
        this.resolver = resolver;
        this.cursor = cursor;
    }

    private String readString(String columnName) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the column is absent, so
        // every column read in fillItem must be in the query's projection.
        int index = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getString(index);
    }

    private Integer readInt(String columnName) {
        int index = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getInt(index);
    }

    private Long readLong(String columnName) {
        int index = cursor.getColumnIndexOrThrow(columnName);
        return cursor.getLong(index);
    }

    /**
     * Get a ReadLaterItem object for the row under the cursor.
     *
     * @return ReadLaterItem
     */
    public ReadLaterItem readItem() {
        ReadLaterItem i = new ReadLaterItem();
        fillItem(i);
        return i;
    }

    public void fillItem(ReadLaterItem i) {
        // Each call looks up the column index again, so nine lookups happen per row.
        i.id = readLong("_id");
        i.title = readString("title");
        i.url = readString("url");
        i.status = readInt("status");
        i.textUrl = readString("txturl");
        i.type = readInt("type");
        i.addTime = readString("addtime");
        // changetime is stored in extra, and requestpending in sortKey, not in fields with
        // matching names.
        i.extra = readString("changetime");
        i.sortKey = readInt("requestpending");
    }
}
