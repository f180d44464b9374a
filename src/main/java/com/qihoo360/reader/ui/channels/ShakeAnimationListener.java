/*
 * When the shake animation ends, refreshes the activity's current view and then shows a random
 * channel. The start and repeat callbacks need no work.
 */
package com.qihoo360.reader.ui.channels;

import android.view.animation.Animation;

class ShakeAnimationListener implements Animation.AnimationListener {

    final ShakeAgainActivity activity;

    ShakeAnimationListener(ShakeAgainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.updateCurrentView();
        activity.showRandomChannel();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
