package com.qihoo360.browser;

import android.content.DialogInterface;

class ResubmitDismissListener implements DialogInterface.OnCancelListener {
	final TabWebViewClient owner;
	ResubmitDismissListener(TabWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.resubmitMessage != null) {
			owner.resubmitMessage.sendToTarget();
			owner.dontResubmitMessage = null;
			owner.resubmitMessage = null;
		}
	}
}
