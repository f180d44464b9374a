/*
 * Counts the app store's download rows again on each change and rewrites the tab's count text: the
 * no-download string for zero, otherwise the formatted task count. The text rules match those in
 * the DownloadTab constructor, so the label stays current after downloads are added or removed.
 */
package com.qihoo.appstore.ui;

import android.database.Cursor;

import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.provider.download.DownloadStatus;

class DownloadCountCallback implements ChangeCallback {
    final DownloadTab tab;

    DownloadCountCallback(DownloadTab tab) {
	this.tab = tab;
    }

    @Override
    public void onDataChanged(boolean selfChange) {
	Cursor cursor = tab.activity.getContentResolver().query(DownloadStatus.appstoreUri, new String[]{"status"}, "source='appstore'", null, null);
	if (cursor.getCount() == 0) {
		tab.countText.setText(StringIds.bh_noDownload);
	} else {
		tab.countText.setText(String.format(tab.activity.getString(StringIds.bh_downloadTaskNumber), cursor.getCount()));
	}
	if (cursor != null) {
		cursor.close();
	}
    }
}
