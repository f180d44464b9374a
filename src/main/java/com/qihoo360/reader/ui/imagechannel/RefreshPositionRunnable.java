package com.qihoo360.reader.ui.imagechannel;

/**
 * Ends the scrolling state, then reports position. listController must be non-null when this runs.
 */
class RefreshPositionRunnable implements Runnable {
    final int position;
    final ImageChannelActivityBase activity;

    RefreshPositionRunnable(ImageChannelActivityBase activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {
        activity.listController.setScrolling(false);
        activity.listController.reportPosition(activity.listView, position);
    }
}
