/*
 * Drives a tab's close animation. Its start turns off further close-button animations on the
 * strip. Its end posts a TabCloseRunnable to the strip's handler, so the close runs after the
 * animation callback has returned, not inside it.
 */
package com.qihoo360.browser.view;

import android.view.View;
import android.view.animation.Animation;

class TabStripAnimationListener implements Animation.AnimationListener {
    final TabStrip tabStrip;
    final boolean doubleClicked;
    final View tabView;

    TabStripAnimationListener(TabStrip tabStrip, boolean doubleClicked, View tabView) {
        this.tabStrip = tabStrip;
        this.doubleClicked = doubleClicked;
        this.tabView = tabView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        tabStrip.animationsEnabled = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        tabStrip.handler.post(new TabCloseRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
