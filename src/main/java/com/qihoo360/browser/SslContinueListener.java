/*
 * Continue button of the SSL warning dialog. It lets the load proceed despite the certificate
 * error, then dismisses the dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslContinueListener implements DialogInterface.OnClickListener {
	final TabWebViewClient owner;
	final SslErrorHandler handler;
	SslContinueListener(TabWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.proceed();
		dialog.dismiss();
	}
}
