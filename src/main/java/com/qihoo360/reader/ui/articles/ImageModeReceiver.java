/*
 * Turns the image mode on through ImageModeController whenever a broadcast arrives for this
 * receiver. The intent's contents are not read.
 */
package com.qihoo360.reader.ui.articles;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.reader.image.ImageModeController;

class ImageModeReceiver extends BroadcastReceiver {

	final ArticleChannelActivity activity;

	ImageModeReceiver(final ArticleChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		ImageModeController.getInstance(activity).setModeEnabled(true);
	}

}
