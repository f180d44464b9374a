/*
 * Shows the blank-area long-press dialog after a 40 ms vibration when run, but only if the
 * activity still has window focus.
 */
package com.qihoo360.browser;

import com.qihoo360.browser.util.BrowserUtils;

class BlankLongPressRunnable implements Runnable {
	final BrowserActivity activity;

	BlankLongPressRunnable(BrowserActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.uiHandler.removeCallbacks(this);
		if (activity.hasWindowFocus()) {
			BrowserUtils.vibrateIfEnabled(activity, 40L);
			activity.createBlankLongClickDialog().show();
		}
	}
}
