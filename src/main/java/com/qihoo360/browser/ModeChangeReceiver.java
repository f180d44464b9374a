/*
 * Forwards a broadcast's boolean "mode" extra to the activity's setFullscreen, passing false as
 * the second argument. A missing extra counts as false.
 */
package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ModeChangeReceiver extends BroadcastReceiver {
	final BrowserActivity activity;
	
	ModeChangeReceiver(BrowserActivity activityInstance) {
		activity = activityInstance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean mode = intent.getBooleanExtra("mode", false);
		activity.setFullscreen(mode, false);
	}
	
}
