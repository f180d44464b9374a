package com.qihoo360.browser.view;

import android.widget.Toast;

/**
 * The Class ShowToastStringRunnable.
 */
class ShowToastStringRunnable implements Runnable {

    /** The string. */
    final String message;

    /** The avatar manager. */
    final AvatarManager manager;

    /**
     * Instantiates a new show toast string runnable.
     *
     * @param avatarManager the avatar manager
     * @param message the string
     */
    ShowToastStringRunnable(AvatarManager avatarManager, String message) {
        manager = avatarManager;
        this.message = message;
    }

    /**
     * Reads the static AvatarManager.activity when run, not when constructed; post it to the UI
     * thread.
     */
    public void run() {
        // 显示Toast消息
        Toast.makeText(AvatarManager.activity, message, Toast.LENGTH_LONG).show();
    }
}
