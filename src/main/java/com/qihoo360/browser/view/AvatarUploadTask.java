/*
 * Background task that uploads the manager's avatar and reports the outcome by starting
 * BrowserActivity with an action naming success or failure. A progress message is shown first; any
 * exception is printed and the task ends without a result intent.
 */
package com.qihoo360.browser.view;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.bookmark.LoginManager;

/**
 * The Class AvatarUploadTask.
 */
class AvatarUploadTask extends AsyncTask<Void, Void, Void> {

    /** The avatar manager. */
    final AvatarManager manager;

    AvatarUploadTask(AvatarManager avatarManager) {
        manager = avatarManager;
    }

    // 上传头像,通过Intent通知上传结果
    private Void uploadAvatar(Void... params) {

        try {
            manager.showMessage(AvatarManager.activity.getResources().getString(R.string.avatar_upload_image_doing));

            // Success sends UPDATE_PHOTO_COMPLETE with request code 6 and failure sends
            // UPDATE_PHOTO_FAIL with code 7, both through the shared static activity.
            if (LoginManager.getInstance().uploadAvatar(manager.avatar)) {
                Intent it = new Intent("UPDATE_PHOTO_COMPLETE", null);
                it.setClass(AvatarManager.activity, BrowserActivity.class);
                AvatarManager.activity.startActivityForResult(it, 6);
            } else {
                Intent it = new Intent("UPDATE_PHOTO_FAIL", null);
                it.setClass(AvatarManager.activity, BrowserActivity.class);
                AvatarManager.activity.startActivityForResult(it, 7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return uploadAvatar(params);
    }
}
