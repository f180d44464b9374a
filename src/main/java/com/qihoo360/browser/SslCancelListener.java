package com.qihoo360.browser;

import android.content.DialogInterface;

class SslCancelListener implements DialogInterface.OnClickListener {
	final TabWebViewClient owner;
	SslCancelListener(TabWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.dontResendMessage != null) {
			owner.dontResendMessage.sendToTarget();
			owner.resendMessage = null;
			owner.dontResendMessage = null;
		}
		dialog.dismiss();
	}
}
