/*
 * Counts running tab-switch animations in the activity's shared pendingAnimations. When the last
 * one ends, it clears the animations on the tab strip and bottom menu bar. In night mode both
 * views are then removed from the content container; otherwise the current frame gets a bottom
 * margin equal to the menu bar height.
 */
package com.qihoo360.browser;

import android.view.animation.Animation;

import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.view.TabStrip;

class TabSwitchAnimationListener implements Animation.AnimationListener {
	final BrowserActivity activity;

	TabSwitchAnimationListener(BrowserActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.pendingAnimations--;
		// An end without a matching start would reach -1, so the count is reset to 0 and teardown
		// is skipped.
		if (activity.pendingAnimations < 0)
			activity.pendingAnimations = 0;
		else if (activity.pendingAnimations == 0) {
			TabStrip tabs = (TabStrip) activity.tabStripPair.getView();
			tabs.clearAnimation();
			activity.getBottomMenuBar().clearAnimation();
			if (BrowserSettings.getInstance().isNightMode()) {
				activity.contentContainer.removeView(tabs);
				activity.contentContainer.removeView(activity.getBottomMenuBar());
			} else {
				WebFrame frame = activity.tabList.getCurrentTab().getWebFrame();
				activity.framePinnedParams.bottomMargin = activity.menuBarHeight;
				frame.setLayoutParams(activity.framePinnedParams);
			}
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
