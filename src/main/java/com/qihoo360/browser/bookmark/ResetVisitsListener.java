/*
 * On the positive button it resets the row's visit count through BookmarkHelper.resetVisits, which
 * also shows a toast; every button then dismisses the dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;

final class ResetVisitsListener  implements DialogInterface.OnClickListener {
	final Context context;

	final int itemId;

	ResetVisitsListener(Context context, int itemId) {
		this.context = context;
		this.itemId = itemId;
	}
	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		switch (buttonId) {
		case DialogInterface.BUTTON_POSITIVE:
			BookmarkHelper.resetVisits(context, itemId);
			break;
		default:
			break;
		}
		dialog.dismiss();
		
	}

}
