package com.qihoo360.reader.model;

import android.content.ContentResolver;
import android.database.Cursor;

import com.qihoo360.reader.data.BookmarkDataProvider;

/**
 * Thin static pass-through to BookmarkDataProvider for querying and clearing the collection.
 */
public class BookmarkQuery {
    public static Cursor queryBookmarks(ContentResolver cr) {
        return BookmarkDataProvider.query(cr);
    }

    public static int clearCollection(ContentResolver cr) {
        return BookmarkDataProvider.clearCollection(cr);
    }
}
