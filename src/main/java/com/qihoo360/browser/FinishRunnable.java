package com.qihoo360.browser;

/**
 * Finishes the activity once the exit has been asked for.
 */
class FinishRunnable implements Runnable {
    final BrowserActivity activity;

    FinishRunnable(BrowserActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.finish();
    }
}
