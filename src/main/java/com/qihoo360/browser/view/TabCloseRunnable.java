package com.qihoo360.browser.view;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;

/**
 * Closes the tab belonging to the animated tab view.
 */
class TabCloseRunnable implements Runnable {
    /**
     * The animation listener that holds the tab strip and tab view.
     */
    final TabStripAnimationListener info;

    /**
     * @param tabStripAnimationListener the animation listener
     */
    TabCloseRunnable(TabStripAnimationListener tabStripAnimationListener) {
        // Kept so run() can read tabStrip, tabView and doubleClicked when it executes.
        info = tabStripAnimationListener;
    }

    public void run() {
        info.tabStrip.animationsEnabled = true;
        if (info.doubleClicked) {
            // Assumes tabView itself is registered in viewIndexes; the other branch looks up its
            // grandparent instead.
            Integer integer = info.tabStrip.viewIndexes.get(info.tabView);
            info.tabStrip.listener.onTabClosed(integer.intValue());
            StatsManager.getInstance().add(StatCodes.doubleClickCloseTab, 1);
        } else {
            // The grandparent is hidden even when it has no index, in which case nothing else
            // happens.
            View view = (View) info.tabView.getParent().getParent();
            view.setVisibility(View.GONE);
            Integer integer = info.tabStrip.viewIndexes.get(view);
            if (null != integer) {
                info.tabStrip.listener.onTabClosed(integer.intValue());
                StatsManager.getInstance().add(StatCodes.clickXCloseTab, 1);
                // 第一次用户点击x关闭时，需要toast提醒二次点击tabstrip也能关闭
                if (TabStrip.firstUseState == 1) {
                    // The state moves to 2 in memory and in preferences at once, so the toast
                    // shows only while it is 1.
                    TabStrip.firstUseState = 2;
                    info.tabStrip.getContext()
                            .getSharedPreferences("tabstrip", Activity.MODE_PRIVATE)
                            .edit()
                            .putInt("_tab_strip_first_use", 2)
                            .commit();
                    Toast.makeText(info.tabStrip.getContext(), R.string.toast_tabstrip_doubleclick_can_close, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
