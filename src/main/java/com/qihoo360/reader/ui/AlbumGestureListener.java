/*
 * Turns a confirmed single tap on the album gallery into activity.toggleBars().
 */
package com.qihoo360.reader.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** A single tap shows or hides the gallery's bars. */
class AlbumGestureListener extends GestureDetector.SimpleOnGestureListener {
    final AlbumGallaryActivity activity;

    AlbumGestureListener(AlbumGallaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.toggleBars();
        return true;
    }
}
