/*
 * Cancelling the resubmission dialog, for example with the back key, counts as declining. It sends
 * the pending don't-resend message and nulls both.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class ResubmitDismissListener implements DialogInterface.OnCancelListener {
	final TabWebViewClient owner;
	ResubmitDismissListener(TabWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (owner.dontResendMessage != null) {
			owner.dontResendMessage.sendToTarget();
			owner.resendMessage = null;
			owner.dontResendMessage = null;
		}
	}
}
