/*
 * Posted action that reports the list position with the stored state to the list controller,
 * unless the activity is already finishing.
 */
package com.qihoo360.reader.ui.imagechannel;

class ScrollToPositionRunnable implements Runnable {
    final int state;
    final ImageChannelActivityBase activity;

    ScrollToPositionRunnable(ImageChannelActivityBase activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    public void run() {
        if (!activity.isFinishing()) {
            activity.listController.reportPosition(activity.listView, state);
        }
    }
}
