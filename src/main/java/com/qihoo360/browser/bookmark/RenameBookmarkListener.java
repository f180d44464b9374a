package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

class RenameBookmarkListener implements DialogInterface.OnClickListener {
	final NetBookmarkAdapter owner;
	RenameBookmarkListener(NetBookmarkAdapter owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Any button dismisses the dialog; only a positive click renames owner.selectedId, and
		// message 2003 goes out only when renameBookmark returns true.
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			// owner.dialogView must hold the dialog containing name_txt by the time this runs.
			String nameString = ((EditText)owner.dialogView.findViewById(R.id.name_txt)).getText().toString();
			if (BookmarkDao.renameBookmark(nameString, owner.selectedId, owner.activity)) {
				BrowserUtils.showToast(R.string.operation_success, owner.activity);
				MessageBus.getInstance().sendMessage(2003);
			}
			break;
			
		default:
			break;
		}
		dialog.dismiss();
	}
}
