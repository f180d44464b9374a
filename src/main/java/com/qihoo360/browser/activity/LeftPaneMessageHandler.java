package com.qihoo360.browser.activity;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.browser.message.MessageBus;

class LeftPaneMessageHandler extends Handler {
    
    final LeftPaneActivity activity;
    
    LeftPaneMessageHandler(LeftPaneActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Message 1 always posts event 6001. It then reattaches the bookmark or history adapter,
        // but only when that pane is shown and current.
        if (msg.what == 1) {
            MessageBus.getInstance().post(6001);
            if (activity.currentPane != null && activity.paneShown) {
                if (activity.currentPane == activity.bookmarkButton) {
                    activity.getBookmarkAdapter().attachList(activity.listView, activity.footer);
                } else if (activity.currentPane == activity.historyButton){
                    activity.getHistoryAdapter().attachToList(activity.listView, activity.footer);
                }
            }
        }
    }
}
