/*
 * Handles the clear-history dialog: the positive button runs BookmarkHelper.clearHistory and
 * toasts only if history rows were deleted; every button then dismisses the dialog.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.BrowserUtils;

final class ClearHistoryListener implements DialogInterface.OnClickListener {
	final Context context;

	ClearHistoryListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int buttonId) {
		switch (buttonId) {
		case DialogInterface.BUTTON_POSITIVE:
			int count = BookmarkHelper.clearHistory(context);
			// Clearing only searches or cached bitmaps leaves count at 0 and shows no toast.
			if (count > 0) {
				BrowserUtils.showToast(R.string.operation_success, context);
			}
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
