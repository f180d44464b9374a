/*
 * Attached to a multi-choice dialog's Cancel button; its onClick takes no action beyond the button
 * closing the dialog.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.DialogInterface;

class ChoiceNegativeListener implements DialogInterface.OnClickListener {

	final ChoiceDialogTask owner;

	ChoiceNegativeListener(final ChoiceDialogTask owner) {
		this.owner = owner;
	}

	public void onClick(final DialogInterface idialog, final int id) {
	}
}
