/*
 * Reacts to tab strip events. Each handler first hides the floating pop menu, then opens, selects,
 * closes or moves a tab through the tab controller. Opening, selecting and moving also send
 * message 209 to the UI handler while the tab strip pair's secondary view is visible; closing does
 * not.
 */
package com.qihoo360.browser;

import android.os.Message;
import android.view.View;

import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.view.tabs.TabStripListener;

/**
 * 在标签栏内发生滑动或点击时的自动处理
 * 
 */
final class TabsCallbackImpl implements TabStripListener {
	final BrowserActivity activity;

	TabsCallbackImpl(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStripChanged() {
		//隐藏菜单浮动按钮
		activity.hidePopMenu();
		// The new tab opens the frequently visited page when the new-tab setting is on, otherwise
		// a blank page.
		if (SettingsPrefs.isNewTabMainPageSetting()) {
			activity.getTabController().openUrlInNewTab("file:///android_asset/html/freqvisited.htm", true);
		} else {
			activity.getTabController().openUrlInNewTab("about:blank", true);
		}
		if (activity.tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
			// Sent only after the tab controller call, so the handler sees the new tab state.
			Message msg = Message.obtain();
			msg.what = 209;
			activity.uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onTabSelected(int index) {
		//隐藏菜单浮动按钮
		activity.hidePopMenu();
		activity.getTabController().switchToTab(
				activity.getTabController().getTab(index));
		if (activity.tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
			Message msg = Message.obtain();
			msg.what = 209;
			activity.uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onTabClosed(int index) {
		//隐藏菜单浮动按钮
		activity.hidePopMenu();
		activity.getTabController().closeTab(activity.tabController.getTab(index));
	}

	@Override
	public void onTabMoved(int index) {
		//隐藏菜单浮动按钮
		activity.hidePopMenu();
		activity.getTabController().moveTab(
				activity.getTabController().getTab(index));
		if (activity.tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
			Message msg = Message.obtain();
			msg.what = 209;
			activity.uiHandler.sendMessage(msg);
		}
	}
}
