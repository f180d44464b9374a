/*
 * Reports every single tap-up as handled and leaves all other gestures to
 * SimpleOnGestureListener's default behaviour.
 */
package com.qihoo360.reader;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ReaderMainPageActivity activity;

    GestureListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
