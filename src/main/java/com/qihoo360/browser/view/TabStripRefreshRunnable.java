/*
 * Posted task that makes the strip lay out and redraw again.
 */
package com.qihoo360.browser.view;

class TabStripRefreshRunnable implements Runnable {
    final TabStrip tabStrip;

    TabStripRefreshRunnable(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public void run() {
        tabStrip.requestLayout();
        tabStrip.invalidate();
    }
}
