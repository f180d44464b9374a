/*
 * Handles the delete-confirmation dialog for NetBookmarkAdapter. On the positive button it deletes
 * the bookmark whose id the adapter stored in selectedId, and on success it shows a toast and
 * posts bus message 2003. Every button dismisses the dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

class DeleteBookmarkListener implements DialogInterface.OnClickListener {
	final NetBookmarkAdapter owner;
	DeleteBookmarkListener(NetBookmarkAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			if (BookmarkDao.deleteBookmark(owner.selectedId, owner.activity)) {
				BrowserUtils.showToast(R.string.delete_bookmark_success, owner.activity);
				MessageBus.getInstance().sendMessage(2003);
			}
			break;
			
		default:
			break;
		}
		dialog.dismiss();
	}
}
