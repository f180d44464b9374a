/*
 * On a view click, hides the menu-and-title view at once, but only while the tab strip pair's
 * secondary view is visible.
 */
package com.qihoo360.browser;

import android.view.View;

import com.qihoo360.browser.menu.ViewClickListener;

class ToolbarHideListener implements ViewClickListener {
	final BrowserActivity activity;

	ToolbarHideListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onViewClick(View v) {
		if (activity.tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
			activity.menuAndTitleView.hideImmediately();
		}
	}
}
