package com.qihoo360.browser.menu;

import android.view.animation.Animation;

import com.qihoo360.browser.view.TabStrip;

/**
 * an animation listener that applies the given visibility to the url bar and
 * the menu when the animation ends.
 */
class VisibilityAnimationListener implements Animation.AnimationListener {
    final MenuAndTitleView menuView;
    final int             visibility;

    VisibilityAnimationListener(final MenuAndTitleView menuView, final int visibility) {
        this.menuView = menuView;
        this.visibility = visibility;

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }

    /**
     * Visibility is applied only when the animation ends, so both views stay drawn while it runs.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        menuView.urlBar.setVisibility(visibility);
        menuView.menu.setVisibility(visibility);
        menuView.activity.tabStripPair.linkStrips(
                (TabStrip) menuView.activity.tabStripPair.getView(),
                (TabStrip) menuView.activity.tabStripPair.getSecondaryView());
        // Removal comes last, after the visibility change and the tab strip sync.
        menuView.removeFromWindow();
    }
}
