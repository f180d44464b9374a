/*
 * Runnable that reapplies the progress bar's stored progress field through setProgress, so the
 * value can be set from a posted task.
 */
package com.qihoo360.browser.view;

/**
 * The Class ProgressBarRunnable.
 */
class ProgressBarRunnable implements Runnable {

    /** The progress bar. */
    final LoadWebSiteProgressBar progressBar;

    ProgressBarRunnable(LoadWebSiteProgressBar loadwebsiteprogressbar) {
        progressBar = loadwebsiteprogressbar;
    }

    public void run() {
        progressBar.setProgress(progressBar.progress);
    }
}
