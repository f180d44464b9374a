package com.qihoo360.reader.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** An ImageViewEx's gestures: a double tap zooms in, or back to fit. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final ImageViewEx view;

    GestureListener(ImageViewEx view) {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        view.handleDoubleTap(e);
        return true;
    }
}
