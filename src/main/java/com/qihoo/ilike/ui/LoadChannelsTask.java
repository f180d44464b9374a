/*
 * Marks channels as loaded in app preferences on a background thread; it loads nothing itself and
 * returns no result.
 */
package com.qihoo.ilike.ui;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.util.CompatAsyncTask;

class LoadChannelsTask extends CompatAsyncTask<Void, Void, Void> {
	final ILikeImageChannelActivity activity;

	LoadChannelsTask(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		AppPrefs.setChannelsLoaded(true);

		return null;
	}

}
