/*
 * Reports vertical drag distance to the list controller. A down event resets the drag with 0, and
 * each move sends the change in y since the previous event. Returning false lets the view still
 * handle the touch normally.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.MotionEvent;
import android.view.View;

class ChannelTouchListener implements View.OnTouchListener {
    final ImageChannelActivityBase activity;
    int lastTouchY;

    ChannelTouchListener(ImageChannelActivityBase activity) {
        this.activity = activity;
        this.lastTouchY = 0;
    }

    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (activity.listController != null) {
                    activity.listController.onDrag(0);
                }

                int y = (int)event.getY();

                lastTouchY = y;
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                int y = (int)event.getY();

                if (activity.listController != null) {
                    // Example: moving from y 300 to y 280 sends -20.
                    activity.listController.onDrag(y - lastTouchY);
                }

                lastTouchY = y;
                break;
            }

            default:
                break;
        }

        return false;
    }
}
