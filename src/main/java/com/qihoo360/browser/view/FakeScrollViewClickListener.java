package com.qihoo360.browser.view;

import android.view.View;

/**
 * The Class FakeScrollViewClickListener.
 */
class FakeScrollViewClickListener implements View.OnClickListener {

    /** The scroll view. */
    final FakeScrollView scrollView;

    FakeScrollViewClickListener(FakeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void onClick(View view) {
        // Clicks are ignored while scrolling is true; otherwise the fake scroll is restored.
        if (!scrollView.scrolling)
            scrollView.browserActivity.restoreFakeScroll();
    }
}
