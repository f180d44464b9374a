/*
 * Reacts to a completed login by dismissing the login dialog, backing up bookmarks if requested
 * and finishing the login activity, in that order; logout does nothing.
 */
package com.qihoo360.browser.activity;

import com.qihoo360.browser.bookmark.LoginListener;

class LoginCallback implements LoginListener {
    
    final LoginActivity activity;
    
    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        activity.dismissLoginDialog();
        activity.backupBookmarksIfRequested();
        activity.finish();
    }

    @Override
    public void onLogout() {
    }
}
