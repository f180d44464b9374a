/*
 * Reports a dialog button press to InfoDialogClickListener as acceptance, which enables the mode
 * and dismisses the dialog.
 */
package com.qihoo.ilike.ui;

import android.content.DialogInterface;

class DialogPositiveListener implements DialogInterface.OnClickListener {
	final InfoDialogClickListener owner;

	DialogPositiveListener(InfoDialogClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.handleDialogResult(dialog, true);
	}

}
