/*
 * One-shot pre-draw hook: it requests a deferred scroll to the current tab, unregisters itself,
 * and lets drawing go on.
 */
package com.qihoo360.browser.view;

import android.view.ViewTreeObserver;

class TabStripPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final TabStrip tabStrip;

    TabStripPreDrawListener(TabStrip tabStrip) {
        this.tabStrip = tabStrip;
    }

    @Override
    public boolean onPreDraw() {
        tabStrip.scrollToCurrent(true);
        tabStrip.tabContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
