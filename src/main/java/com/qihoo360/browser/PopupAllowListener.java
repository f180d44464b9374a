/*
 * Positive button of the pop-up prompt built in TabWebChromeClient.onCreateWindow. It dismisses
 * the prompt, then lets handleNewWindow fill the pending WebViewTransport and send resultMessage,
 * using the frame's current WebView as the opener.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.os.Message;

import com.qihoo360.browser.browser.WebFrame;

class PopupAllowListener implements DialogInterface.OnClickListener {
	final TabWebChromeClient owner;
	final boolean isDialog;
	final Message resultMessage;
	final WebFrame frame;

	PopupAllowListener(TabWebChromeClient owner, boolean isDialog, Message resultMessage,
			WebFrame frame) {
		this.owner = owner;
		this.isDialog = isDialog;
		this.resultMessage = resultMessage;
		this.frame = frame;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.handleNewWindow(isDialog, resultMessage, frame.getCurrentWebView());
	}
}
