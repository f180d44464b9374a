/*
 * Click handler for the not-logged-in prompt: with no login it opens LoginActivity; otherwise it
 * hides that prompt and starts a sync on the activity.
 */
package com.qihoo360.browser.readlater;

import android.content.Intent;
import android.view.View;

import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.bookmark.LoginManager;

class LoginOrSyncClickListener implements View.OnClickListener {

    final ReadLaterListActivity activity;

    LoginOrSyncClickListener(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!LoginManager.getInstance().isLoggedIn()) {
            // No sync starts on this path; after login, UserStateListener.onLogin hides the prompt
            // and calls startSync only if syncing is set.
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } else {
            activity.noLoginView.setVisibility(View.GONE);
            activity.startSync();
        }
    }
}
