/*
 * Builds the search bar's slide animation and hides the bar. It reads the bar's measured height,
 * so it must run after the bar has been measured.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class SlideInRunnable implements Runnable {

    final SubscribedActivity activity;

    SlideInRunnable(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The animation moves the bar from one bar-height above its place down to it over 500 ms,
        // slowing as it ends. It is only stored here and is not started.
        activity.slideAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE,
                -activity.searchBar.getMeasuredHeight(), TranslateAnimation.ABSOLUTE, 0.0f);
        activity.slideAnimation.setDuration(500);
        activity.slideAnimation.setInterpolator(new DecelerateInterpolator());
        activity.searchBar.setVisibility(View.GONE);
    }

}
