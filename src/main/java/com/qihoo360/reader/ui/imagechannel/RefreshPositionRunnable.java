/*
 * Posted action that ends the list controller's scrolling state, then reports the list position
 * with the stored state.
 */
package com.qihoo360.reader.ui.imagechannel;

class RefreshPositionRunnable implements Runnable {
    final int state;
    final ImageChannelActivityBase activity;

    RefreshPositionRunnable(ImageChannelActivityBase activity, int state) {
        this.activity = activity;
        this.state = state;
    }

    public void run() {
        activity.listController.setScrolling(false);
        activity.listController.reportPosition(activity.listView, state);
    }
}
