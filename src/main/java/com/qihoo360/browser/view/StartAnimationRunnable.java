package com.qihoo360.browser.view;

import com.qihoo360.browser.bookmark.AnimationFactory;

/**
 * The Class StartAnimationRunnable.
 */
class StartAnimationRunnable implements Runnable {

    /** The pre draw listener holding the view. */
    final AnimateOnPreDrawListener preDrawListener;

    /**
     * Instantiates a new start animation runnable.
     *
     * @param animateOnPreDrawListener the animate on pre draw listener
     */
    StartAnimationRunnable(AnimateOnPreDrawListener animateOnPreDrawListener) {
        preDrawListener = animateOnPreDrawListener;
    }

    public void run() {
        // The 150 ms slide-out starts 250 ms after the first pre-draw, as posted by
        // AnimateOnPreDrawListener.
        preDrawListener.view.startAnimation(AnimationFactory.slideOutAndHide(preDrawListener.view, 150L));
    }
}
