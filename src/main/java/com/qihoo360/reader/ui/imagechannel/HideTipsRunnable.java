/*
 * Hides the tips view with the list tips hide animation.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qihoo360.reader.AnimationIds;

class HideTipsRunnable implements Runnable {
    final ImageChannelActivityBase activity;

    HideTipsRunnable(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void run() {
        Animation anim = AnimationUtils.loadAnimation(activity, AnimationIds.rd_article_list_tips_hide);

        activity.tipsView.startAnimation(anim);
        // Visibility becomes GONE as soon as the animation starts, not when it ends.
        activity.tipsView.setVisibility(View.GONE);
    }
}
