/*
 * Confirmation handler: the positive button starts the restore of its stored record, and every
 * button, including that one, closes the dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {

	final RecoverAdapter owner;
	final BookmarkRecord item;

	RestoreConfirmListener(RecoverAdapter adapter, BookmarkRecord record) {
		owner = adapter;
		item = record;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		if (i == DialogInterface.BUTTON_POSITIVE) {
			owner.restoreBackup(item);
		}
		dialog.dismiss();
	}
}
