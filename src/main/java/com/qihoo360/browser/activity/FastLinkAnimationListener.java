/*
 * When the category animation ends, hides the animating view and stores the tapped row as pending.
 * It then redraws the list so FastLinkCategoryAdapter highlights that row, and clears the
 * activity's animating flag.
 */
package com.qihoo360.browser.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;

class FastLinkAnimationListener implements Animation.AnimationListener {
    final FastLinkActivity activity;
    final int position;
    final View view;

    FastLinkAnimationListener(FastLinkActivity activity, int position, View view) {
        this.activity = activity;
        this.position = position;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.animationView.setVisibility(View.GONE);
        this.activity.pendingIndex = this.position;
        this.activity.pendingView = this.view;
        ((BaseAdapter) this.activity.linkList.getAdapter()).notifyDataSetChanged();
        // Cleared only here, once the animation has finished and the pending row is recorded.
        this.activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
