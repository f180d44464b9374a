/*
 * Cancel handler of the SSL warning dialog. It refuses the certificate through the handler, asks
 * the tab controller to reload, then dismisses the dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelDismissListener implements DialogInterface.OnCancelListener {
	final TabWebViewClient owner;
	final SslErrorHandler handler;
	SslCancelDismissListener(TabWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		handler.cancel();
		owner.tab.activity.getTabController().reload();
		dialog.dismiss();
	}
}
