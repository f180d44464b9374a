/*
 * Handles delayed message 2 for the left pane by posting event 5002, but only if the activity's
 * syncRequested flag is set when the message arrives. Other message codes are ignored.
 */
package com.qihoo360.browser.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.browser.message.MessageBus;

class LeftPaneDelayHandler extends Handler {
    
    final LeftPaneActivity activity;
    
    LeftPaneDelayHandler(LeftPaneActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 2) {
            
            if (activity.syncRequested) {
                MessageBus.getInstance().post(5002);
            }
        }
    }
}
