package com.qihoo360.browser;

import android.content.DialogInterface;

class PageInfoCancelListener implements DialogInterface.OnCancelListener {
	final boolean fromSsl;
	final BrowserActivity activity;

	PageInfoCancelListener(BrowserActivity activity, boolean fromSsl) {
		this.activity = activity;
		this.fromSsl = fromSsl;
	}

	/**
	 * Clears the page-info dialog state. When built with fromSsl, it then shows the SSL
	 * warning again using the stored frame, handler and error.
	 */
	public void onCancel(DialogInterface dialog) {
		activity.pageInfoDialog = null;
		activity.pageInfoTab = null;

		if (fromSsl)
			activity.showSslWarningDialog(activity.sslFrame, activity.sslHandler,
					activity.sslError);
	}
}
