/*
 * Posted scroll to the strip's current tab; any exception it throws is printed, not passed on.
 */
package com.qihoo360.browser.view;

class TabStripShowTabRunnable implements Runnable {
    final TabStrip tabStrip;

    TabStripShowTabRunnable(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void run() {
        try {
            tabStrip.tabContainer.scrollToTab(tabStrip.tabViews.get(tabStrip.currentIndex));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
