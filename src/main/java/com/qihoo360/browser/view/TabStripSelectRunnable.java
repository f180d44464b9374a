/*
 * Delayed task from tab creation: if the view is still selected when it runs, the container
 * scrolls to it, animating when the tab was created as new.
 */
package com.qihoo360.browser.view;

import android.view.View;

class TabStripSelectRunnable implements Runnable {
    final TabStrip tabStrip;
    final View tabView;
    final boolean animate;

    TabStripSelectRunnable(TabStrip tabStrip, View tabView, boolean animate) {
        this.tabStrip = tabStrip;
        this.tabView = tabView;
        this.animate = animate;
    }

    @Override
    public void run() {
        if (tabView.isSelected()) {
            tabStrip.tabContainer.scrollToSelectedTab(tabView, tabStrip, animate);
        }
    }
}
