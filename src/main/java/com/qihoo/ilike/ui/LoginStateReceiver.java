/*
 * Reacts to login-state broadcasts for the channel activity, using loginPending so a channel opens
 * only after a sign-in the activity asked for.
 */
package com.qihoo.ilike.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.ilike.util.ResponseErrorChecker;

class LoginStateReceiver extends BroadcastReceiver {
	final ILikeImageChannelActivity activity;

	LoginStateReceiver(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ResponseErrorChecker.isLoggedIn(intent)) {
			// A login with a pending request switches to channelIds[0] and clears the flag; a
			// broadcast that is not a login also clears it.
			if (activity.loginPending) {
				Intent data = new Intent();

				data.putExtra("channel", activity.channelIds[0]);
				activity.onNewIntent(data);
				activity.selectCategory(0);
				activity.loginPending = false;
			}
		} else {
			activity.loginPending = false;
		}

	}

}
