/*
 * Main-thread handler that applies login view updates posted by other code. Message 1 shows the
 * logged-in state, 2 the logged-out state, and 3 installs the avatar bitmap loaded in the
 * background.
 */
package com.qihoo360.browser.view;

import android.os.Handler;
import android.os.Message;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.PerfLogger;

/**
 * The Class LoginViewHandler.
 */
class LoginViewHandler extends Handler {

    /** The login view. */
    final LoginView loginView;

    LoginViewHandler(final LoginView loginView) {

        this.loginView = loginView;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                loginView.updateLoginState(true);
                // The success toast appears only when the view's ready flag is false.
                if (!loginView.ready) {
                    BrowserUtils.showToast(R.string.login_password_success, loginView.context);
                }
                PerfLogger.info("perfmark", "Favorite-End");
                break;

            case 2:
                loginView.updateLoginState(false);
                break;

            case 3:
                // The avatar is skipped if no bitmap was stored or the user has signed out since
                // it was loaded.
                if (loginView.avatarBitmap != null && LoginManager.getInstance().isLoggedIn())
                    loginView.avatarView.setImageBitmap(loginView.avatarBitmap);
                break;
            default:
                break;
        }
    }
}
