/*
 * Holds the content URI of the provider's bookmarks table; _ID comes from BaseColumns.
 */
package com.qihoo.ilike.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class BookmarksContract implements BaseColumns {
    public static final Uri contentUri = Uri.parse("content://com.qihoo.padbrowser7.provider.ilike/bookmarks");
}
