/*
 * Closes an open long-press menu once its download succeeds. Each change notice re-reads the
 * download's status by URI, and when the row exists and isSuccess holds, the menu is dismissed. An
 * IllegalStateException is logged instead of thrown, and the cursor is closed in every case.
 */
package com.qihoo.appstore.ui;

import android.database.Cursor;
import android.net.Uri;

import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.view.contextdialog.ContextDialog;

class PopupDismissCallback implements ChangeCallback {
	final DownloadTab tab;
	final Uri uri;
	final ContextDialog menu;

	PopupDismissCallback(DownloadTab tab, Uri uri, ContextDialog menu) {
		this.tab = tab;
		this.uri = uri;
		this.menu = menu;
	}

	@Override
	public void onDataChanged(boolean selfChange) {
		Cursor cursor = null;
		try {
			cursor = tab.activity.getContentResolver().query(uri,
					new String[] { "status" }, null, null, null);
			// A deleted row gives an empty cursor, so nothing happens.
			if (cursor.moveToFirst()) {
				int status = cursor.getInt(0);
				if (DownloadStatus.isStatusSuccess(status)) {
					if (menu != null) {
						menu.dismiss();
					}
				}
			}
		} catch (IllegalStateException e) {
			DebugLog.errorWithCause("Tab", "onChange", e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
