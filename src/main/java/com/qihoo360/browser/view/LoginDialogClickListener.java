/*
 * Handles the sign-out confirmation dialog. The positive button signs out and tells the login
 * view's handler to show the logged-out state; the negative button only records a cancel
 * statistic.
 */
package com.qihoo360.browser.view;

import android.content.DialogInterface;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.bookmark.LoginManager;

/**
 * The Class LoginDialogClickListener.
 */
class LoginDialogClickListener implements DialogInterface.OnClickListener {

    /** The login view. */
    final LoginView loginView;

    LoginDialogClickListener(final LoginView loginView) {

        this.loginView = loginView;
    }

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                LoginManager.getInstance().signOut(true);
                // Message 2 makes the view's handler call updateLoginState(false).
                loginView.handler.sendEmptyMessage(2);
                StatsManager.getInstance().add(StatCodes.exitNetFavoritesFolderConfirm, 1);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                StatsManager.getInstance().add(StatCodes.cancelExitNetFavoritesFolder, 1);
                break;

            default:
                break;
        }
        // The dialog is dismissed for every button, including any other value of which.
        dialog.dismiss();
    }
}
