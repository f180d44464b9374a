/*
 * Runnable that makes a view visible and starts the given animation on it. Visibility is set
 * before the animation starts, so the animation runs on a shown view.
 */
package com.qihoo360.reader.ui.articles;

import android.view.View;
import android.view.animation.Animation;

class ChannelShowViewTask implements Runnable {

    final ArticleChannelActivity activity;
    final View view;
    final Animation animation;

    ChannelShowViewTask(final ArticleChannelActivity activity, final View view, final Animation animation) {
        this.activity = activity;
        this.view = view;
        this.animation = animation;
    }

    public void run() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
