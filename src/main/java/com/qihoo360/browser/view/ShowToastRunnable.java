package com.qihoo360.browser.view;

import android.app.Activity;
import android.widget.Toast;

/**
 * The Class ShowToastRunnable.
 */
class ShowToastRunnable implements Runnable {

    /** The string. */
    final String message;

    /** The context. */
    final Activity activity;

    /** The avatar manager. */
    final AvatarManager manager;

    /**
     * Instantiates a new show toast runnable.
     *
     * @param avatarManager the avatar manager
     * @param activity the activity
     * @param message the string
     */
    ShowToastRunnable(AvatarManager avatarManager, Activity activity, String message) {
        manager = avatarManager;
        this.activity = activity;
        this.message = message;
    }

    /**
     * Must run on the UI thread; uses the activity given at construction, not the static
     * AvatarManager.activity.
     */
    public void run() {
        // 显示Toast消息
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
