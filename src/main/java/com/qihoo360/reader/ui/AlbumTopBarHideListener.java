/*
 * Sets the album's top bar to GONE when its slide-out ends, so the bar stays drawn for the whole
 * animation and only then gives up its layout space.
 */
package com.qihoo360.reader.ui;

import android.view.View;
import android.view.animation.Animation;

/** Takes the top bar away once its slide-out ends. */
class AlbumTopBarHideListener implements Animation.AnimationListener {
    final AlbumGallaryActivity activity;

    AlbumTopBarHideListener(AlbumGallaryActivity activity) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        activity.topBar.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
