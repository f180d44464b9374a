/*
 * Disables the clear-history button once the delete dialog closes if the adapter has no history
 * rows left. This runs after HistoryAdapter.onClick has already re-enabled the button.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;

import com.qihoo.padbrowser7.R;

class ClearHistoryDismissListener implements DialogInterface.OnDismissListener {
	final HistoryAdapter adapter;
	ClearHistoryDismissListener(HistoryAdapter owner) {
		this.adapter = owner;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if (adapter.historyCount() <= 0) {
			adapter.headerView.findViewById(R.id.button_clear_history).setEnabled(false);
		}
	}
}
