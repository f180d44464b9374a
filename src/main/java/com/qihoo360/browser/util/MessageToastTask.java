package com.qihoo360.browser.util;

import android.widget.Toast;

/**
 * Shows a long toast on the owner's activity.
 */
class MessageToastTask implements Runnable {

    /** owner */
    final MessageManager owner;

    /** message value */
    final String message;

    /**
     * @param owner
     * @param message
     */
    MessageToastTask(final MessageManager owner, final String message) {
        super();
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // owner.activity is read at run time, so the activity set at that moment is the one used.
        Toast.makeText(owner.activity, message, Toast.LENGTH_LONG).show();
    }

}
