/*
 * Handles the OK button of a multi-choice dialog. It puts the list's checked positions and the
 * owner's ComboTag into a map under "itempositions" and "selectitem". It then sends the map as
 * message 135 to the web view's message handler, with the adapter's item count as arg1.
 */
package com.qihoo360.browser.privatebrowser;

import android.content.DialogInterface;
import android.os.Message;
import android.widget.ListView;

import java.util.HashMap;

class ChoiceConfirmListener implements DialogInterface.OnClickListener {

	final ChoiceDialogTask owner;
	final ListView list;
	final ChoiceAdapter adapter;

	ChoiceConfirmListener(final ChoiceDialogTask owner, final ListView list, final ChoiceAdapter adapter) {
		this.owner = owner;
		this.list = list;
		this.adapter = adapter;

	}

	public void onClick(final DialogInterface idialog, final int id) {
		Message.obtain();
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("itempositions", list.getCheckedItemPositions());
		map.put("selectitem", owner.choiceData);
		owner.webView.messageHandler.obtainMessage(135, adapter.getCount(), 0, map).sendToTarget();
	}
}
