package com.qihoo360.browser;

import android.content.DialogInterface;

class SslCancelListener implements DialogInterface.OnClickListener {
	final TabWebViewClient owner;
	SslCancelListener(TabWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.resubmitMessage != null) {
			owner.resubmitMessage.sendToTarget();
			owner.dontResubmitMessage = null;
			owner.resubmitMessage = null;
		}
		dialog.dismiss();
	}
}
