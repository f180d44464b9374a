package com.qihoo360.browser;

import android.content.DialogInterface;

class ReloadOnConfirmListener implements DialogInterface.OnClickListener {
	final boolean reloadOnConfirm;
	final BrowserActivity activity;

	ReloadOnConfirmListener(BrowserActivity activity, boolean reloadOnConfirm) {
		this.activity = activity;
		this.reloadOnConfirm = reloadOnConfirm;
	}

	/**
	 * Clears the page-info dialog state. When built with reloadOnConfirm, it then shows the SSL
	 * warning again using the stored frame, handler and error.
	 */
	public void onClick(DialogInterface dialog, int id) {
		activity.pageInfoDialog = null;
		activity.pageInfoTab = null;

		if (reloadOnConfirm)
			activity.showSslWarningDialog(activity.sslFrame, activity.sslHandler,
					activity.sslError);
	}
}
