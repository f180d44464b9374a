/*
 * Turns image mode off whenever it receives a broadcast, ignoring the intent's contents; which
 * broadcasts reach it depends on where it is registered.
 */
package com.qihoo.ilike.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.reader.image.ImageModeController;

class NetworkChangeReceiver extends BroadcastReceiver {
	final ILikeImageChannelActivity activity;

	NetworkChangeReceiver(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ImageModeController.getInstance(activity).setModeEnabled(false);
	}

}
