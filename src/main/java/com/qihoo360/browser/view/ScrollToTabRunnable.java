package com.qihoo360.browser.view;

import com.qihoo360.browser.view.tabs.HScrollView;

/**
 * The Class ScrollToTabRunnable.
 */
class ScrollToTabRunnable implements Runnable {

    /** The scroll offset. */
    final int scrollX;

    /** The tab strip. */
    final TabStrip strip;

    /**
     * Instantiates a new scroll to tab runnable.
     *
     * @param tabStrip the tab strip
     * @param x the scroll offset
     */
    ScrollToTabRunnable(TabStrip tabStrip, int x) {
        strip = tabStrip;
        scrollX = x;
    }

    public void run() {
        // Assumes the tab container's parent is an HScrollView; any other parent throws
        // ClassCastException.
        HScrollView view = (HScrollView) strip.tabContainer.getParent();
        view.scrollToTab(scrollX, 0, 0);
    }
}
