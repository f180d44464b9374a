/*
 * Dialog button handler that closes the dialog whichever button was pressed.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

	final RecoverAdapter owner;

	DismissListener(RecoverAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int i) {
		dialog.dismiss();
	}
}
