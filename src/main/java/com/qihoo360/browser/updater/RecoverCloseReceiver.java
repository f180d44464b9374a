/*
 * Closes the owning RecoverDataActivity when the close broadcast arrives, then unregisters itself
 * through the activity's closeReceiver field, so it fires at most once.
 */
package com.qihoo360.browser.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RecoverCloseReceiver extends BroadcastReceiver {
	final RecoverDataActivity activity;

	RecoverCloseReceiver(RecoverDataActivity recoverActivity) {
		activity = recoverActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
		activity.unregisterReceiver(activity.closeReceiver);
	}
}
