package com.qihoo360.browser.view;

/**
 * The Class TabSelectRunnable.
 */
class TabSelectRunnable implements Runnable {

    /** The strip. */
    final TabStrip strip;

    /**
     * Instantiates a new tab select runnable.
     *
     * @param tabStrip the tab strip
     */
    TabSelectRunnable(TabStrip tabStrip) {
        strip = tabStrip;
    }

    public void run() {
        // currentIndex is read when this runs, not when posted; tabViews is keyed by boxed index.
        strip.tabContainer.selectTab(strip.tabViews.get(Integer.valueOf(strip.currentIndex)));
    }
}
