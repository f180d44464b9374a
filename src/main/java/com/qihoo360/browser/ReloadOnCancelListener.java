package com.qihoo360.browser;

import android.content.DialogInterface;

class ReloadOnCancelListener implements DialogInterface.OnCancelListener {
	final boolean reloadOnCancel;
	final BrowserActivity activity;

	ReloadOnCancelListener(BrowserActivity activity, boolean reloadOnCancel) {
		this.activity = activity;
		this.reloadOnCancel = reloadOnCancel;
	}

	/**
	 * Clears the page-info dialog state. When built with reloadOnCancel, it then shows the SSL
	 * warning again using the stored frame, handler and error.
	 */
	public void onCancel(DialogInterface dialog) {
		activity.pageInfoDialog = null;
		activity.pageInfoTab = null;

		if (reloadOnCancel)
			activity.showSslWarningDialog(activity.sslFrame, activity.sslHandler,
					activity.sslError);
	}
}
