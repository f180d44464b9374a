/*
 * Handles only single taps confirmed not to start a double tap, toggling the gallery's bars and
 * consuming the event.
 */
package com.qihoo360.reader.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener extends GestureDetector.SimpleOnGestureListener {

    GalleryGestureListener(GallaryActivity gallery) {
        this.gallery = gallery;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        gallery.toggleBars();
        return true;
    }

    final GallaryActivity gallery;

}
