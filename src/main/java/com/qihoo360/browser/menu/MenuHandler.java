/*
 * Handler bound to the menu view; its switch has no cases, so every message is ignored.
 */
package com.qihoo360.browser.menu;

import android.os.Handler;
import android.os.Message;

class MenuHandler extends Handler {

    final MenuAndTitleView menuView;

    MenuHandler(final MenuAndTitleView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
