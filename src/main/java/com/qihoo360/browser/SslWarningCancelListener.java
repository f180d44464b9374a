/*
 * On cancelling the SSL warning, clears the dialog reference and the stored frame, handler and
 * error, then dismisses the dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class SslWarningCancelListener implements DialogInterface.OnCancelListener {
	final BrowserActivity activity;

	SslWarningCancelListener(BrowserActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.sslWarningDialog = null;
		// 清空相关引用
		activity.sslFrame = null;
		activity.sslHandler = null;
		activity.sslError = null;
		dialog.dismiss();
	}
}
