package com.qihoo360.browser;

import android.view.ViewTreeObserver;

/**
 * Waits for the splash view's first draw, then builds the browser behind it after the delay.
 */
class SplashPreDrawListener implements ViewTreeObserver.OnPreDrawListener, Runnable {
    final BrowserActivity activity;
    final int delay;

    SplashPreDrawListener(BrowserActivity activity, int delay) {
        this.activity = activity;
        this.delay = delay;
    }

    @Override
    public boolean onPreDraw() {
        activity.splashView.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.uiHandler.postDelayed(this, delay);
        return true;
    }

    @Override
    public void run() {
        if (!activity.initialized && !activity.isFinishing()) {
            activity.initialized = true;
            activity.initBrowser();
        }
    }
}
