/*
 * Posted task that closes the activity's loading popup if it is showing and clears refreshFlag, so
 * SyncClickListener can sync again.
 */
package com.qihoo360.browser.readlater;

class DismissLoadingRunnable implements Runnable {

    final ReadLaterListActivity activity;

    DismissLoadingRunnable(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            // Nulled after dismissing, so later checks see no popup.
            activity.popupWindow = null;
        }
        activity.refreshFlag = false;
    }
}
