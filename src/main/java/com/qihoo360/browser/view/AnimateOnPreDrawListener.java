package com.qihoo360.browser.view;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * The Class AnimateOnPreDrawListener.
 */
class AnimateOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    /** The animate. */
    final boolean animate;

    /** The tab strip. */
    final TabStrip strip;

    /** The view to animate. */
    final View view;

    /**
     * Instantiates a new animate on pre draw listener.
     *
     * @param tabStrip the tab strip
     * @param animate whether to slide the view out
     * @param view the view
     */
    AnimateOnPreDrawListener(TabStrip tabStrip, boolean animate, View view) {
        strip = tabStrip;
        this.animate = animate;
        this.view = view;
    }

    /**
     * Runs once: it refreshes layout, optionally schedules the slide-out 250 ms later, then
     * unregisters itself. Returning true lets the frame draw.
     */
    public boolean onPreDraw() {
        strip.scrollToCurrent(false);
        if (animate)
            view.postDelayed(new StartAnimationRunnable(this), 250L);
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
