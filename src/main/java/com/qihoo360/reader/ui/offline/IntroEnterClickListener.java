/*
 * Leaves the offline intro for the offline page. It records the intro as seen, then starts
 * OfflineActivity with the intro's backToDesktop flag.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;

import com.qihoo360.reader.AppPrefs;

/**
 * 引导页“enter”按钮的点击事件
 */

class IntroEnterClickListener implements View.OnClickListener {

	final OfflineIntroActivity activity;

	IntroEnterClickListener(OfflineIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before start, because start only launches the page when
		// AppPrefs.isOfflineIntroShown() reports true.
		AppPrefs.setOfflineIntroShown(true);
		OfflineActivity.start(activity,activity.backToDesktop);
		// The intro finishes one second later, after the next activity has been started.
		activity.markIntroShownAndFinish();
	}

}
