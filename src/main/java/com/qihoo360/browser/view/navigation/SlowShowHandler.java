/*
 * Set as the load handler in NavigationContainer.initContent, it swaps the first-run loading view
 * for the reader when message 10001 arrives.
 */
package com.qihoo360.browser.view.navigation;

import android.os.Handler;
import android.os.Message;

import com.qihoo.log.Logger;

class SlowShowHandler extends Handler {
    final NavigationContainer container;

    SlowShowHandler(NavigationContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        case 10001:
            // Order matters here. The reader is appended after the loading view at index 1, and
            // removing index 1 then moves the reader into that slot.
            container.showReaderView();
            container.removeLoadingView();
            Logger.debug(NavigationContainer.TAG,
                    " NavigationContainer : slow show  data finished in NavigationContainer");
            break;
        default:
            break;
        }
    }
}
