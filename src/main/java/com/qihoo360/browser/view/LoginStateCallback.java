/*
 * Login listener that refreshes the login view's avatar when a login completes; logout events are
 * received and ignored.
 */
package com.qihoo360.browser.view;

import com.qihoo360.browser.bookmark.LoginListener;

/**
 * The Class LoginStateCallback.
 */
class LoginStateCallback implements LoginListener {

    /** The login view. */
    final LoginView loginView;

    LoginStateCallback(LoginView loginView) {
        this.loginView = loginView;
    }

    public void onLogin() {
        loginView.refreshAvatar();
    }

    @Override
    public void onLogout() {
    }
}
