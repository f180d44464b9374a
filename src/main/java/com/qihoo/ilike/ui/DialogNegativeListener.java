/*
 * Reports a dialog button press to InfoDialogClickListener as a refusal, which turns the mode off
 * and hides the info button.
 */
package com.qihoo.ilike.ui;

import android.content.DialogInterface;

class DialogNegativeListener implements DialogInterface.OnClickListener {
	final InfoDialogClickListener owner;

	DialogNegativeListener(InfoDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.handleDialogResult(dialog, false);
	}

}
