/*
 * Holds the content URI of the history table in the appstore_downloads provider; BaseColumns
 * supplies the _ID column name.
 */
package com.qihoo.appstore.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class HistoryContract implements BaseColumns {
	/**
	 * The content URI for this table.
	 */
	public static final Uri HISTORY_CONTENT_URI = Uri
			.parse("content://com.qihoo.padbrowser7.provider.appstore_downloads/history");
}
