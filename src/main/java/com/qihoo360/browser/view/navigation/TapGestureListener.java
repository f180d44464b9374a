/*
 * Gesture listener bound to a grid that consumes single-tap-up events by returning true and leaves
 * other gestures to the default handling.
 */
package com.qihoo360.browser.view.navigation;

import android.view.GestureDetector;
import android.view.MotionEvent;

class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
        final NineGridView grid;

        TapGestureListener(NineGridView g) {
            grid = g;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
}
