/*
 * Turns delayed messages from OperationConfig into work: what 1 starts a config check with no
 * callback, what 2 starts a report cycle, and other codes are ignored.
 */
package com.qihoo360.browser.report;

import android.os.Handler;
import android.os.Message;

class ConfigHandler extends Handler {

    final OperationConfig owner;

    ConfigHandler(OperationConfig config) {
        super();
        owner = config;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            owner.executeFetch(null);
            break;
        case 2:
            owner.startReport();
            break;
        }
    }
}
