/*
 * Sets the gallery's bottom bar to GONE when its slide-out ends; start and repeat do nothing, so
 * the bar stays drawn while it moves out.
 */
package com.qihoo360.reader.ui;

import android.view.View;
import android.view.animation.Animation;

/** Takes the bottom bar away once its slide-out ends. */
class GalleryBottomBarHideListener implements Animation.AnimationListener {
    final GallaryActivity activity;

    GalleryBottomBarHideListener(GallaryActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.bottomBar.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
