/*
 * Click handler that only dismisses the CustomDialog it was built with. The BrowserActivity
 * reference is stored but not read here.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final BrowserActivity activity;
	final CustomDialog dialog;

	DialogDismissListener(BrowserActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialog.dismiss();
	}
}
