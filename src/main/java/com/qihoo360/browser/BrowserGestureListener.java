/*
 * Gesture callbacks for the browser content area. On a large screen, a press outside the selection
 * pop menu hides that menu and the fast page button. A qualifying rightward fling below the title
 * bars opens the left pane. A long press that meets many page conditions schedules the blank
 * long-press dialog through the activity's UI handler. onDown always returns false, leaving the
 * event unconsumed.
 */
package com.qihoo360.browser;

import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DeviceUtils;
import com.qihoo360.browser.view.ViewConfig;

class BrowserGestureListener extends GestureDetector.SimpleOnGestureListener {

	final BrowserActivity activity;

	BrowserGestureListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		if (DeviceUtils.isLargeScreen() && activity.popMenu != null
				&& android.os.Build.VERSION.SDK_INT > 8) {
			// The press counts as inside the menu only when it is strictly between the menu's left
			// and right edges and strictly between its top and bottom. A point exactly on an edge
			// counts as outside and hides the menu.
			if (activity.tabList.getCurrentFrame() != null
					&& !activity.tabList.getCurrentFrame().isLoaded()
					&& activity.tabList.getCurrentFrame().isSelectingText()
					&& !(activity.popMenu.getLeft() < e.getX()
							&& e.getX() < activity.popMenu.getLeft()
									+ activity.popMenu.getWidth()
							&& e.getY() > activity.popMenu.getTop() && e.getY() < activity.popMenu
							.getTop() + activity.popMenu.getHeight())) {
				// 如果按下的点不在pad选择菜单坐标内,则隐藏pad选择菜单与图标
				activity.setFastPageButtonVisible(false);
				activity.popMenu.setVisibility(View.GONE);
			}
		} 
		return false;
	}

	@Override
	public boolean onFling(MotionEvent event1, MotionEvent event2,
			float velX, float velY) {
		boolean flingHandled = false;
		if (SettingsPrefs.isFreeScroll()) {
				if (!activity.fullScreen) {
				// Without the tab strip, the page must be scrolled fully left. With the tab strip,
				// the home screen must be showing.
				if (((!activity.shouldShowTabStrip() && activity.tabList.getCurrentFrame() != null
						&& activity.tabList.getCurrentFrame()
						.getWebViewScrollX() == 0) || (activity.shouldShowTabStrip() && activity.navigationContainer
						.isHomeScreen()))) {

					// minTouchY is where the title area ends: content padding plus url bar height,
					// plus the tab strip height outside night mode. For example, padding 0, bar 50
					// and strip 40 give 90, so a fling that starts or ends at y 80 is ignored.
					int minTouchY = activity.contentContainer.getPaddingTop()
							+ activity.urlBarWrapper.getHeight();
					if (!BrowserSettings.getInstance().isNightMode()) {
						minTouchY += activity.tabStripPair.getView().getHeight();
					}

					// 起点或终点在标题栏区域内时不处理
					if (event1.getY() < minTouchY
							|| event2.getY() < minTouchY) {
						flingHandled = false;
					} else {
						float deltaX = event2.getX() - event1.getX();
						float dy = Math.abs(event2.getY() - event1.getY());
						// tanValue is the slope |dy/dx|. When deltaX is 0 it becomes infinity, or
						// NaN if dy is also 0, and both fail the tanAngleLow comparison.
						float tanValue = Math.abs(dy / deltaX);
						double absTanValue = Math.abs(tanValue);

						// A fling qualifies by distance, more than a fifth of the screen width to
						// the right (for example over 160 px on an 800 px screen), or by
						// horizontal velocity above 1000. With the tab strip shown, any qualifying
						// fling opens the pane. Otherwise the path must also be shallow and stay
						// within maxSwipeOffset vertically.
						if ((deltaX > activity.getScreenWidth() / 5)
								|| (velX > 1000.0F)) {
							if (activity.shouldShowTabStrip()) {
								activity.showLeftPane();
								flingHandled = true;
							} else if (absTanValue < ViewConfig.tanAngleLow
									&& dy < ViewConfig.maxSwipeOffset) {
								activity.showLeftPane();
								flingHandled = true;
							} else {
								flingHandled = false;
							}
						}
					}
				}
			}
		}
		return flingHandled;
	}

	/**
	 * Only schedules the blank long-press dialog after 800 ms, on SDK 8 or lower. The press must be
	 * outside selection mode, on a normal non-blank page, away from the bottom menu bar and the 60
	 * px bottom-right corner.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// A null current frame fails at the later non-null check. The y floor is longPressMinY
		// minus the web view's scroll y, so scrolling down lowers it. The frame's view mode must
		// be 0.
		if (((activity.tabList.getCurrentFrame() == null) || !activity.tabList.getCurrentFrame()
				.isSelectingText())
				&&
				(activity.bottomMenuBar.isFullScreen() || e.getY() <= activity.screenHeight
						- activity.bottomMenuBar.getHeight())
				&&
				(e.getX() <= activity.screenWidth - 60 || e.getY() <= activity.screenHeight - 60)
				&&
				activity.tabList.getCurrentFrame() != null
				&&
				(e.getY() > activity.longPressMinY
						- activity.tabList.getCurrentTab().getWebFrame().getWebViewScrollY())
				&&
				!activity.fullScreen &&
				!BrowserUtils.isBlankUrl(activity.tabList.getCurrentFrame().getCurrentUrl()) &&
				activity.tabList.getCurrentFrame().getViewMode() == 0) {

			if (!activity.tabList.getCurrentFrame().isSelectingText()
					&& (!DeviceUtils.isLargeScreen() || activity.tabList.getCurrentFrame().isLoaded())
					&& Build.VERSION.SDK_INT <= 8) {
				// The runnable checks window focus again when it fires, so a press whose window
				// loses focus during the delay shows nothing.
				activity.uiHandler.postDelayed(activity.blankLongPressRunnable, 800L);
			}
		}
	}
}
