package com.qihoo360.browser.view;

class TabFocusRunnable implements Runnable {
    /**
     * The tab strip.
     */
    final TabStrip strip;

    /**
     * @param tabStrip the tab strip
     */
    TabFocusRunnable(TabStrip tabStrip) {
        strip = tabStrip;
    }

    /**
     * Focuses whichever tab is current at run time, not at posting time.
     */
    public void run() {
        strip.tabContainer.focusTab(strip.tabViews.get(Integer.valueOf(strip.currentIndex)), strip, false);
    }
}
