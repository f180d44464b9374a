/*
 * Holds the content URI that addresses article rows in the reader content provider, with the
 * standard _ID column from BaseColumns.
 */
package com.qihoo360.reader.data;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ArticleColumns implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.reader/articles");

}
