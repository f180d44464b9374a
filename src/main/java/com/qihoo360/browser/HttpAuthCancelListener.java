/*
 * When the HTTP auth dialog is cancelled, cancels the pending auth request and reloads through the
 * tab controller. It then clears the activity's stored dialog and handler.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

class HttpAuthCancelListener implements DialogInterface.OnCancelListener {
	final HttpAuthHandler handler;
	final BrowserActivity activity;

	HttpAuthCancelListener(BrowserActivity activity, HttpAuthHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void onCancel(DialogInterface dialog) {
		handler.cancel();
		activity.getTabController().reload();
		activity.httpAuthDialog = null;
		activity.httpAuthHandler = null;
	}
}
