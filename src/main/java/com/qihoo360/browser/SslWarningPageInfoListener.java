/*
 * Opens page info, marked as coming from SSL, for the tab that owns the warning's frame. sslFrame,
 * sslHandler and sslError are left set, so page info can show the warning again when it closes.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

import com.qihoo360.browser.browser.WebFrame;

class SslWarningPageInfoListener implements DialogInterface.OnClickListener {

	final BrowserActivity activity;
	final WebFrame frame;

	SslWarningPageInfoListener(BrowserActivity activity, WebFrame frame) {
		this.activity = activity;
		this.frame = frame;
	}

	public void onClick(DialogInterface click, int which) {
		activity.sslWarningDialog = null;
		activity.showPageInfo(activity.tabList.getTabForFrame(frame), true);
		click.dismiss();
	}
}
