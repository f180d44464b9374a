/*
 * A Runnable that removes any queued what-1 messages from the layout's handler. It then sends a
 * fresh what-1 message that carries the stored view, so only the newest request stays queued.
 */
package com.qihoo360.browser.view.tabs;

import android.os.Message;
import android.view.View;

class MessagePoster implements Runnable {
    final View view;

    final TabRelativeLayout tabRelativeLayout;

    MessagePoster(TabRelativeLayout tabRelativeLayout, View view) {
        this.tabRelativeLayout = tabRelativeLayout;
        this.view = view;
    }

    @Override
    public void run() {
        tabRelativeLayout.handler.removeMessages(1);
        Message msg = Message.obtain();
        msg.obj = view;
        msg.what = 1;
        tabRelativeLayout.handler.sendMessage(msg);
    }

}
