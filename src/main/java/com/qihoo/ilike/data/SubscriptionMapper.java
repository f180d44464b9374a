/*
 * Turns the current row of a subscriptions cursor into a SubscriptionCategory, field by field.
 * columns lists all nine subscriptions columns in table order, so a query that projects it fills
 * every field of the result.
 */
package com.qihoo.ilike.data;

import android.database.Cursor;

import com.qihoo.ilike.focus.SubscriptionCategory;

public class SubscriptionMapper {
    public static final String[] columns = {
        "_id",
        "category_srv_id",
        "title",
        "type",
        "sub_date",
        "number_of_visited",
        "last_bookmark_id",
        "last_refresh_time",
        "sort_float"
    };
        
    /**
     * Null cursor gives null. Only the cursor's current row is read, and the cursor is not moved.
     * A column the cursor lacks leaves its field at the default, e.g. subscriptionType stays -1.
     */
    public static SubscriptionCategory fromCursor(Cursor cursor) {
        // Stays null for a null cursor; otherwise a fresh object that only the columns present
        // overwrite.
        SubscriptionCategory item;
        
        if (cursor == null) {
            item = null;
        } else {
            item = new SubscriptionCategory();
            
            // getColumnIndex gives -1 for an absent column, so each read is guarded; e.g. a cursor
            // projecting only _id and title fills rowId and title and leaves the rest at their
            // defaults.
            int columnIndex = cursor.getColumnIndex("_id");
            if (columnIndex >= 0) {
                item.rowId = cursor.getInt(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("category_srv_id");
            if (columnIndex >= 0) {
                item.categoryServerId = cursor.getString(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("title");
            if (columnIndex >= 0) {
                item.title = cursor.getString(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("type");
            if (columnIndex >= 0) {
                // The "type" column is stored in subscriptionType.
                item.subscriptionType = cursor.getInt(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("sub_date");
            if (columnIndex >= 0) {
                // sub_date is written by SubscriptionCategory.ensureInserted as
                // System.currentTimeMillis, so it is read back as a long.
                item.subDate = cursor.getLong(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("number_of_visited");
            if (columnIndex >= 0) {
                item.numberOfVisited = cursor.getLong(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("last_bookmark_id");
            if (columnIndex >= 0) {
                item.lastBookmarkId = cursor.getLong(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("last_refresh_time");
            if (columnIndex >= 0) {
                item.lastRefreshTime = cursor.getLong(columnIndex);
            }
            
            columnIndex = cursor.getColumnIndex("sort_float");
            if (columnIndex >= 0) {
                // sort_float is a REAL column, so it is read as a double.
                item.sortFloat = cursor.getDouble(columnIndex);
            }
        }
        
        return item;
    }
}
