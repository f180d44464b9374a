/*
 * Registered as the choice dialog's cancel handler; its onCancel takes no action, so cancelling
 * only closes the dialog.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.DialogInterface;

class ChoiceCancelListener implements DialogInterface.OnCancelListener {

	final ChoiceDialogTask owner;

	ChoiceCancelListener(final ChoiceDialogTask owner) {
		this.owner = owner;
	}

	public void onCancel(final DialogInterface dialog) {
	}
}
