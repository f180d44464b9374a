/*
 * Forwards a completed login during registration to the activity's result handler as message 1.
 * RegisterHandlerCallback acts on that code by dismissing the progress dialog and finishing the
 * activity. Logout does nothing.
 */
package com.qihoo360.browser.activity;

import android.os.Message;

import com.qihoo360.browser.bookmark.LoginListener;

class RegisterCallback implements LoginListener {
    
    final RegisterActivity activity;
    
    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        Message message = activity.resultHandler.obtainMessage();
        message.what = 1;
        activity.resultHandler.sendMessage(message);
    }

    @Override
    public void onLogout() {

    }
}
