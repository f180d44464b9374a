/*
 * Stores the Y position of each touch-down and touch-up on the collection list in the activity,
 * where the scroll listener compares them to choose the preload direction.
 */
package com.qihoo360.reader.ui.channels;

import android.view.MotionEvent;
import android.view.View;

class CollectionTouchListener implements View.OnTouchListener {

    final ArticleCollectionActivity activity;

    CollectionTouchListener(ArticleCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
            activity.touchDownY = (int)event.getY();
            break;
        }
        case MotionEvent.ACTION_UP: {
            activity.touchUpY = (int)event.getY();
            break;
        }
        }
        // Returning false leaves the event unconsumed, so the list still scrolls.
        return false;
    }

}
