/*
 * Records the vertical position of each touch down and touch up on the activity, which
 * PagePreloadScrollListener compares to pick the preload direction. Returning false leaves the
 * event to the view's normal handling.
 */
package com.qihoo360.reader.ui.articles;

import android.view.MotionEvent;
import android.view.View;

class ArticleTouchListener implements View.OnTouchListener {

    final ArticleChannelActivity activity;

    ArticleTouchListener(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.touchDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                activity.touchUpY = (int) event.getY();
                break;
            default:
                break;
        }
        return false;
    }

}
