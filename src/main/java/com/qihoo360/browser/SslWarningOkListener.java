/*
 * On the SSL warning's OK button, clears the dialog reference and the stored frame, handler and
 * error, then dismisses the dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class SslWarningOkListener implements DialogInterface.OnClickListener {
	final BrowserActivity activity;

	SslWarningOkListener(BrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dif, int which) {
		activity.sslWarningDialog = null;
		// 清空相关引用
		activity.sslFrame = null;
		activity.sslHandler = null;
		activity.sslError = null;
		dif.dismiss();
	}
}
