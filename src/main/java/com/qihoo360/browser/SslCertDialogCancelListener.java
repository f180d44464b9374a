/*
 * When the certificate dialog is cancelled, clears the activity's certificate dialog and tab
 * fields. It then reopens page info for the tab, not marked as coming from SSL.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class SslCertDialogCancelListener implements DialogInterface.OnCancelListener {
	final BrowserActivity activity;
	final BrowserTab tab;

	SslCertDialogCancelListener(BrowserActivity activity, BrowserTab tab) {
		this.activity = activity;
		this.tab = tab;
	}

	public void onCancel(DialogInterface dialog) {
		activity.sslCertDialog = null;
		activity.sslTab = null;
		activity.showPageInfo(tab, false);
	}
}
