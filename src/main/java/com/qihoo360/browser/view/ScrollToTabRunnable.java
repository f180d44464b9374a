package com.qihoo360.browser.view;

import com.qihoo360.browser.view.tabs.HScrollView;

/**
 * The Class ScrollToTabRunnable.
 */
class ScrollToTabRunnable implements Runnable {

    /** The index. */
    final int index;

    /** The tab strip. */
    final TabStrip strip;

    /**
     * Instantiates a new scroll to tab runnable.
     *
     * @param tabStrip the tab strip
     * @param i the index
     */
    ScrollToTabRunnable(TabStrip tabStrip, int i) {
        strip = tabStrip;
        index = i;
    }

    public void run() {
        // Assumes the tab container's parent is an HScrollView; any other parent throws
        // ClassCastException.
        HScrollView view = (HScrollView) strip.tabContainer.getParent();
        view.scrollToTab(index, 0, 0);
    }
}
