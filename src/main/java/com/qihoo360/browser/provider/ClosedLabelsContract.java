/*
 * Gives the content URI and column list for the closed_labels table that ClosedLabelDbHelper
 * creates.
 */
package com.qihoo360.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class ClosedLabelsContract implements BaseColumns {

	public ClosedLabelsContract() {

	}

	public static final Uri CLOSED_LABELS_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.closedlabels/closed_labels");

	public static final String CLOSED_LABELS_PROJECTION[] = {
			_ID, "title", "url",
			"favicon", "created",
	};
}
