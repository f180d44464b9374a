/*
 * Negative button of the pop-up prompt. It dismisses the prompt and sends resultMessage without
 * this path putting any WebView into its transport.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.os.Message;

class PopupBlockListener implements DialogInterface.OnClickListener {
	final TabWebChromeClient owner;
	final Message resultMessage;

	PopupBlockListener(TabWebChromeClient owner, Message resultMessage) {
		this.owner = owner;
		this.resultMessage = resultMessage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		resultMessage.sendToTarget();
	}
}
