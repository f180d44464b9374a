/*
 * Finishes a bottom bar fade started by setFullScreen: when that call turned full screen off, the
 * bar's applyFullScreen(false) runs only after the animation ends.
 */
package com.qihoo360.browser.menu;

import android.view.animation.Animation;

class BottomMenuAnimationListener implements Animation.AnimationListener {
    final BottomMenuBar bar;
    final boolean visible;

    BottomMenuAnimationListener(BottomMenuBar bar, boolean visible) {
        this.bar = bar;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // visible holds the flag passed to setFullScreen; a true value was already applied before
        // the animation started.
        if (!visible) {
            bar.applyFullScreen(bar.activity, visible);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
