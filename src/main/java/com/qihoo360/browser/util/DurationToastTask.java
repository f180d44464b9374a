package com.qihoo360.browser.util;

import android.widget.Toast;

/**
 * Shows a toast with the given duration on the owner's activity.
 */
class DurationToastTask implements Runnable {

    /** text */
    final String text;

    /** duration */
    final int duration;

    /** owner */
    final MessageManager owner;

    /**
     * @param owner
     * @param text
     * @param duration
     */
    DurationToastTask(final MessageManager owner, final String text, final int duration) {
        super();
        this.owner = owner;
        this.text = text;
        this.duration = duration;
    }

    @Override
    public void run() {
        // owner.activity is read when the task runs, not when posted, so a setActivity in between
        // changes which activity is used.
        Toast.makeText(owner.activity, text, duration).show();
    }

}
