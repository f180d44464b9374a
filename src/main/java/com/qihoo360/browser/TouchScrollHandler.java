package com.qihoo360.browser;

import android.os.Handler;

/**
 * The activity's handler for touch-scroll messages.
 */
class TouchScrollHandler extends Handler {
    final BrowserActivity activity;

    TouchScrollHandler(BrowserActivity activity) {
        this.activity = activity;
    }
}
