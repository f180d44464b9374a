package com.qihoo360.browser;

import android.view.animation.Animation;

import com.qihoo360.browser.view.TabStrip;

class TabRemoveAnimationListener implements Animation.AnimationListener {
	final BrowserActivity activity;

	TabRemoveAnimationListener(BrowserActivity activity) {
		this.activity = activity;
	}

	/**
	 * pendingAnimations counts animations that have started but not ended. Teardown runs only when
	 * the last one ends. A count that would go negative is clamped to 0 without teardown.
	 */
	public void onAnimationEnd(Animation animation) {
		activity.pendingAnimations--;
		if (activity.pendingAnimations < 0)
			activity.pendingAnimations = 0;
		else if (activity.pendingAnimations == 0) {
			TabStrip tabs = (TabStrip) activity.tabStripPair.getView();
			tabs.removeView(activity.navigationContainer);
			tabs.clearAnimation();
			activity.navigationContainer.clearAnimation();
			activity.navigationContainer.setVerticalScrollBarDisplayable(true);
			activity.getBottomMenuBar().clearAnimation();
			activity.showTabsLayout(BrowserSettings.getInstance().isNightMode());
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.pendingAnimations++;
	}
};
