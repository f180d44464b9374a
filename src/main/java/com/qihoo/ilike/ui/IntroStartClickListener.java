/*
 * Handles the intro's start button: when launched with launch_ilike_main_page it opens the page
 * through BrowserSwitcher, otherwise it tries to collect the activity's stored path and title.
 */
package com.qihoo.ilike.ui;

import android.view.View;

import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.ui.BrowserSwitcher;

class IntroStartClickListener implements View.OnClickListener {
	final ILikeIntroActivity activity;

	IntroStartClickListener(ILikeIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean callerIsIlike = activity.getIntent().getBooleanExtra(
				"launch_ilike_main_page", false);
		if (callerIsIlike) {
			BrowserSwitcher.openPage(activity);
			activity.finishIntro(true);
		} else {
			// Only a successful collect sends the finish broadcast and passes false to
			// finishIntro; a failed one passes true, as the page-opening branch does.
			if (ResponseErrorChecker.tryCollect(activity,
					activity.collectPath, activity.collectTitle)) {
				activity.sendFinishBroadcast(false);
				activity.finishIntro(false);
			} else {
				activity.finishIntro(true);
			}
		}
	}

}
