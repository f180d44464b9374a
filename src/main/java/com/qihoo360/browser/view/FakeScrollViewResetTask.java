/*
 * Runnable that empties the scroll view's left container and main screen, then asks the browser
 * activity to hide the fake scroll.
 */
package com.qihoo360.browser.view;

/**
 * The Class FakeScrollViewResetTask.
 */
class FakeScrollViewResetTask implements Runnable {

    /** The scroll view. */
    final FakeScrollView scrollView;

    FakeScrollViewResetTask(FakeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void run() {
        scrollView.leftContainer.removeAllViews();
        scrollView.mainScreen.removeAllViews();
        scrollView.browserActivity.hideFakeScroll();
    }
}
