/*
 * Handles the delete dialog for one row: the positive button deletes it by id through
 * BookmarkHelper.deleteBookmark, and if a row was removed, shows a toast chosen by type. Every
 * button then dismisses the dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.BrowserUtils;

final class DeleteItemListener implements DialogInterface.OnClickListener {
	final Context context;

	final int itemId;

	final int type;

	DeleteItemListener(int itemId, Context context, int type) {
		this.itemId = itemId;
		this.context = context;
		this.type = type;
	}

	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		switch (buttonId) {
		case DialogInterface.BUTTON_POSITIVE:
			boolean deleted = BookmarkHelper.deleteBookmark(itemId, context);
			if (deleted) {
				// Type 2 gives the bookmark message; every other type, including 3 from
				// showDeleteDialog, gives the history message.
				if (type == 2) {
					BrowserUtils.showToast(R.string.delete_bookmark_success, context);
				} else{
					BrowserUtils.showToast(R.string.delete_history_success, context);
				}
			}
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
