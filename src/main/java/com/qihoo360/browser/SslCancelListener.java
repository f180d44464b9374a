/*
 * Cancel button of the SSL warning dialog. It first answers any pending form resubmission with
 * don't-resend and nulls both stored messages, then refuses the certificate and dismisses.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
	final TabWebViewClient owner;
	final SslErrorHandler handler;
	SslCancelListener(TabWebViewClient owner, SslErrorHandler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.dontResendMessage != null) {
			owner.dontResendMessage.sendToTarget();
			owner.resendMessage = null;
			owner.dontResendMessage = null;
		}
		handler.cancel();
		dialog.dismiss();
	}
}
