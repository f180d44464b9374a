package com.qihoo360.browser;

import android.content.DialogInterface;

import com.qihoo360.browser.browser.WebFrame;

class PageInfoCertificateListener implements DialogInterface.OnClickListener {
	final boolean fromSsl;
	final BrowserActivity activity;
	final WebFrame frame;
	final BrowserTab tab;

	PageInfoCertificateListener(BrowserActivity activity, boolean fromSsl,
			WebFrame frame, BrowserTab tab) {
		this.activity = activity;
		this.fromSsl = fromSsl;
		this.frame = frame;
		this.tab = tab;
	}

	/**
	 * Clears the page-info state. With fromSsl set, the SSL warning is shown again.
	 * Otherwise the tab is refreshed only when the frame has a certificate.
	 */
	public void onClick(DialogInterface dialog, int id) {
		activity.pageInfoDialog = null;
		activity.pageInfoTab = null;

		if (fromSsl)
			activity.showSslWarningDialog(activity.sslFrame, activity.sslHandler,
					activity.sslError);
		else if (frame.getCertificate() != null)
			activity.refreshTab(tab);
	}
}
