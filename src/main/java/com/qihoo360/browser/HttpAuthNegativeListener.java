/*
 * On the negative button, cancels the pending HTTP auth request and reloads through the tab
 * controller. It then clears the activity's stored auth dialog and handler.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.webkit.HttpAuthHandler;

class HttpAuthNegativeListener implements DialogInterface.OnClickListener {
	final HttpAuthHandler handler;
	final BrowserActivity activity;

	HttpAuthNegativeListener(BrowserActivity activity, HttpAuthHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int which) {
		handler.cancel();
		activity.getTabController().reload();
		activity.httpAuthDialog = null;
		activity.httpAuthHandler = null;
	}
}
