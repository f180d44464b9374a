/*
 * Holds the content URIs for search suggestions, searches and bookmarks, plus the bookmark column
 * list whose positions 0 (_id) and 2 (visits) BrowserHistory reads by index.
 */
package com.qihoo360.browser.provider;

import android.net.Uri;

public class BrowserUris {

    public static final Uri SEARCH_SUGGEST_URI = Uri.parse("content://com.qihoo.padbrowser7.provider/search_suggest_query");
    public static final Uri SEARCHES_URI = Uri.parse("content://com.qihoo.padbrowser7.provider/searches");
    public static final Uri BOOKMARKS_URI = Uri.parse("content://com.qihoo.padbrowser7.provider/bookmarks");
    public static final String BOOKMARK_PROJECTION[] = {
            "_id", "url", "visits", "date", "bookmark", "title", "favicon", "thumbnail", "touch_icon", "user_entered", "type", "parent"
    };

    public BrowserUris() {
    }
}
