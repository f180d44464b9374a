/*
 * OK button of the form-resubmission dialog. If an answer is still pending on the owning
 * TabWebViewClient, it sends the resend message and nulls both stored messages, then dismisses the
 * dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class ResubmitConfirmListener implements DialogInterface.OnClickListener {
	final TabWebViewClient owner;
	final CustomDialog dialog;
	ResubmitConfirmListener(TabWebViewClient owner, CustomDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		if (owner.resendMessage != null) {
			owner.resendMessage.sendToTarget();
			owner.resendMessage = null;
			owner.dontResendMessage = null;
		}
		dialog.dismiss();
	}
}
