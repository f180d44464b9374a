/*
 * Reacts to a login on the read-later screen. It stores the MD5 of the logged-in user name in the
 * default preferences and reloads data when that hash differs from the saved one. It then adds any
 * title and url held by the activity to read-later and closes the screen, hides the login prompt,
 * and calls startSync again if syncing is set.
 */
package com.qihoo360.browser.readlater;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import com.qihoo360.browser.bookmark.LoginListener;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.util.Md5Utils;

class UserStateListener implements LoginListener {

    final ReadLaterListActivity activity;

    UserStateListener(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogin() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
        String realUser = sp.getString("user_name", null);
        String expectedValue = Md5Utils.md5(LoginManager.getInstance().getUserName());
        // A null hash writes nothing; a first login with no saved name counts as a user change, as
        // does any different hash.
        if (expectedValue != null && (realUser == null || !realUser.equals(expectedValue))) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user_name", expectedValue);
            // commit writes synchronously, so the stored hash is in place before the reload.
            editor.commit();
            activity.userChanged = true;
            activity.reloadData(0);
        }
        if (!TextUtils.isEmpty(activity.url)) {
            ReadLaterManager.getInstance().addToReadLater(activity.title, activity.url);
            // Cleared before finish, so a later login on this activity does not add the same page
            // again.
            activity.title = null;
            activity.url = null;
            activity.finish();
        }
        activity.noLoginView.setVisibility(View.GONE);
        // If syncing is still set, startSync is called again now that there is a login.
        if (activity.syncing) {
            activity.startSync();
        }
    }

    @Override
    public void onLogout() {
    }

}
