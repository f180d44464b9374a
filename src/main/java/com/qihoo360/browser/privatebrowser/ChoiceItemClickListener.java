/*
 * Handles a tap in a single-choice dialog. It sends message 130 to the web view's message handler,
 * with the tapped item's id (its ChoiceItem index) as arg1 and the owner's ComboTag as obj, then
 * dismisses the dialog.
 */
package com.qihoo360.browser.privatebrowser;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class ChoiceItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceDialogTask owner;
	final AlertDialog dialog;

	ChoiceItemClickListener(final ChoiceDialogTask choiceDialogTask, final AlertDialog dialog) {
		this.owner = choiceDialogTask;
		this.dialog = dialog;
	}

	public void onItemClick(final AdapterView parent, final View v, final int position, final long id) {
		final Message m = Message.obtain(null, 130, (int) id, 0, owner.choiceData);
		this.owner.webView.messageHandler.sendMessage(m);
		dialog.dismiss();
	}
}
