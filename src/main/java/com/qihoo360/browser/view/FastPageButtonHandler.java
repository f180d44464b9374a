/*
 * Handler that pages the WebFrame carried in each message, down for what 10000 and up for 10001.
 * It reposts the same message while the button's long press lasts.
 */
package com.qihoo360.browser.view;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.browser.browser.WebFrame;

/**
 * The Class FastPageButtonHandler.
 */
class FastPageButtonHandler extends Handler {

    /** The fast page button. */
    final FastPageButton button;

    FastPageButtonHandler(FastPageButton fastpagebutton) {
        button = fastpagebutton;
    }

    public void handleMessage(Message message) {
        WebFrame webframe = (WebFrame) message.obj;

        switch (message.what) {
            default:
                break;

            case 10000:
                // Paging down happens only when the frame reports it needs scrolling; paging up
                // has no such check.
                if (webframe.needsScroll())
                    webframe.pageDown(false);
                break;

            case 10001:
                webframe.pageUp(false);
                break;
        }

        if (button.longPressing)
            button.handler.sendMessage(Message.obtain(button.handler, message.what, webframe));
    }
}
