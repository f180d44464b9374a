package com.qihoo360.browser.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows a long toast on the given activity.
 */
final class ActivityToastTask implements Runnable {

    /** activity */
    final Activity activity;

    /** message */
    final String message;

    /**
     * Constructor
     * 
     * @param activity
     * @param message
     */
    ActivityToastTask(final Activity activity, final String message) {
        super();
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // Runs on the UI thread via showToastOnActivity, always with long duration and without any
        // MessageManager state.
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

}
