/*
 * Handles message code 6001 posted to the manager's handler. When the message carries a list of
 * sites, the list is topped up with built-in sites and turned into display items. Any other code
 * is reported as not handled.
 */
package com.qihoo360.browser.view.navigation;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class FrequentSitesCallback implements Handler.Callback {
    final FrequentSitesManager panel;
    FrequentSitesCallback(FrequentSitesManager panel) {
        this.panel = panel;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result;
        switch (msg.what) {
            case 6001:
                if (msg.obj != null) {
                    panel.buildDisplayList(panel.mergeFrequentSites((ArrayList) msg.obj, false));
                }
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }
}
