/*
 * On the certificate dialog's OK button, clears the activity's certificate dialog and tab fields.
 * It then reopens page info for the tab, not marked as coming from SSL.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class SslCertDialogOkListener implements DialogInterface.OnClickListener {
	final BrowserActivity activity;
	final BrowserTab tab;

	SslCertDialogOkListener(BrowserActivity activity, BrowserTab tab) {
		this.activity = activity;
		this.tab = tab;
	}

	public void onClick(DialogInterface dialog, int id) {
		activity.sslCertDialog = null;
		activity.sslTab = null;
		activity.showPageInfo(tab, false);
	}
}
