package com.qihoo360.browser.readlater;

/**
 * Closes the progress dialog and clears isRefreshing. Unlike LoadListTask, it leaves isLoading
 * set.
 */
class DismissLoadingRunnable implements Runnable {

    final ReadLaterListActivity activity;

    DismissLoadingRunnable(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        activity.isRefreshing = false;
    }
}
