/*
 * Gesture listener that drags a FakeScrollView sideways with scroll gestures, within bounds taken
 * from the screen width, and marks it as dragging whenever it moves.
 */
package com.qihoo360.browser.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The Class FakeScrollViewGestureListener.
 */
class FakeScrollViewGestureListener extends GestureDetector.SimpleOnGestureListener {

    /** The scroll view. */
    final FakeScrollView scrollView;

    FakeScrollViewGestureListener(FakeScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!scrollView.scrolling && e1 != null && e2 != null) {
            float deltaX = e2.getX() - e1.getX();
            int scrollX = scrollView.getScrollX();
            boolean towardLeft;
            boolean canScroll;

            // Direction comes from the total finger travel since the gesture began, while the
            // bound checks below use distanceX, the step since the last event.
            if (deltaX < 0.0F)
                towardLeft = true;
            else
                towardLeft = false;

            // stay within the horizontal bounds and ignore steep gestures while a pane is open
            canScroll = (!towardLeft || !(scrollX + distanceX > (scrollView.browserActivity.getScreenWidth() - 100) * 0.8))
                    && (towardLeft || !(scrollX - distanceX < 0.0F))
                    && !(scrollView.paneShown && Math.abs(distanceY / distanceX) > ViewConfig.tanAngleLow);

            // canScroll blocks a leftward move past 0.8 × (screen width − 100), for example 942.4
            // px on a 1280 px screen, or a rightward move below 0. While a pane is shown, it also
            // blocks gestures steeper than 40 degrees.
            if (canScroll)
                if (distanceX > 0.0F) {
                    scrollView.scrollBy((int) distanceX, 0);
                    scrollView.dragging = true;
                } else if (distanceX < 0.0F && scrollView.getScrollX() > ViewConfig.dialogWidth) {
                    // A negative step scrolls back only while scrollX is still beyond dialogWidth.
                    scrollView.scrollBy((int) distanceX, 0);
                    scrollView.dragging = true;
                }
        }

        // Returns false, so the scroll is never reported as consumed.
        return false;
    }
}
