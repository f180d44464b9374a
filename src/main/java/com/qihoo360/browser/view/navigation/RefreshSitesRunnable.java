/*
 * Calls the activity's splash-finished hook; LoadSitesTask posts it once, 300 ms after its first
 * delivery.
 */
package com.qihoo360.browser.view.navigation;

class RefreshSitesRunnable implements Runnable {
    final LoadSitesTask task;
    RefreshSitesRunnable(LoadSitesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.owner.activity.onSplashFinished();
    }
}
