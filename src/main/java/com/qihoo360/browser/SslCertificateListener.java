/*
 * View-certificate button of the SSL warning dialog. It passes the frame, the handler and the
 * error to the activity's own SSL warning dialog, then dismisses this one; the handler is neither
 * proceeded nor cancelled here.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;

import com.qihoo360.browser.browser.WebFrame;

class SslCertificateListener implements DialogInterface.OnClickListener {
	final TabWebViewClient owner;
	final WebFrame frame;
	final SslErrorHandler handler;
	final SslError error;

	SslCertificateListener(TabWebViewClient owner, WebFrame frame,
			SslErrorHandler handler, SslError error) {
		this.owner = owner;
		this.frame = frame;
		this.handler = handler;
		this.error = error;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.tab.activity.showSslWarningDialog(frame, handler, error);
		dialog.dismiss();
	}
}
