/*
 * Background task that fetches the signed-in user's avatar, rounds its corners and stores it on
 * the login view. It then posts message 3 to the view's handler, so the image is applied on the
 * main thread.
 */
package com.qihoo360.browser.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qihoo.log.Logger;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.bookmark.LoginManager;

/**
 * The Class AvatarLoadTask.
 */
class AvatarLoadTask extends AsyncTask<Void, Void, Void> {

    /** The login view. */
    final LoginView loginView;

    AvatarLoadTask(LoginView loginView) {
        this.loginView = loginView;
    }

    // 加载头像,添加圆角后发送通知消息到主线程
    private Void loadAvatar(Void... params) {

        if (LoginManager.getInstance().isLoggedIn()) {
            Logger.debug(LoginView.TAG, "Logged in");
            try {
                Bitmap bm = LoginManager.getInstance().getAvatar();
                // Login state is checked again after the fetch, since the user may have signed out
                // while it ran; a null bitmap is only logged as a failed download.
                if (bm != null && LoginManager.getInstance().isLoggedIn()) {
                    loginView.avatarBitmap = BitmapCache.roundCorners(bm, 10);         // 头像添加圆角效果
                    loginView.handler.sendEmptyMessage(3);                             // 通知UI操作
                } else
                    Logger.debug(LoginView.TAG, "BitMap download fail");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadAvatar(params);
    }
}
