/*
 * Loads, shrinks and hands off a user's avatar bitmap through one lazily created shared instance.
 * The Activity lives in a static field, so setActivity must run before loadAvatar or showMessage
 * use it. loadAvatar looks up a file path stored in the AvatarProvider preferences under the key
 * uid&email and decodes that file. processAvatar shrinks a picked image to about 200 pixels wide
 * and, if that works, passes this manager to a new AvatarUploadTask. Toast messages are posted to
 * an Activity's UI thread through runnables.
 */
package com.qihoo360.browser.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.qihoo.log.Logger;

import java.io.File;

public class AvatarManager {

    /**
     * Static, so every instance, not only the shared one, uses the last Activity passed to
     * setActivity; it stays null until then.
     */
    static Activity activity;
    private static AvatarManager instance = null;
    private static String storageRoot = Environment.getExternalStorageDirectory().getPath();
    Bitmap avatar = null;
    private File avatarFile = null;

    public AvatarManager() {

    }

    public static AvatarManager getInstance() {
        if (instance == null) {
            instance = new AvatarManager();
        }
        return instance;
    }

    public Bitmap loadAvatar(String uid, String email) {
        Bitmap bitmap = null;
        SharedPreferences pre = activity.getSharedPreferences("AvatarProvider", Context.MODE_PRIVATE);
        String path = pre.getString(uid + "&" + email, "");
        if (path != null && !path.equals("")) {
            try {
                // decodeFile gives null for an unreadable file, and any exception is swallowed, so
                // callers only ever get a bitmap or null.
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception e) {

            }
        }
        return bitmap;
    }

    public void setActivity(Activity newActivity) {
        activity = newActivity;
    }

    @SuppressWarnings("deprecation")
    public void processAvatar(File srcFile) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcFile.getPath(), options);

            Logger.log("optwidth", options.outWidth + "");
            options.inJustDecodeBounds = false;
            Bitmap decodedAvatar = null;
            // The sample size keeps every n-th pixel. A 4000x3000 image with size 8 decodes to
            // 500x375, and a 1600x1200 image with size 4 decodes to 400x300. Images up to 800 on
            // both sides decode at full size.
            if (options.outWidth > 3200 || options.outHeight > 3200) {
                options.inSampleSize = 8;
                decodedAvatar = BitmapFactory.decodeFile(srcFile.getPath(), options);
            } else if (options.outWidth > 800 || options.outHeight > 800) {
                options.inSampleSize = 4;
                decodedAvatar = BitmapFactory.decodeFile(srcFile.getPath(), options);
            } else {
                decodedAvatar = BitmapFactory.decodeFile(srcFile.getPath(), options);
            }
            Matrix matrix = new Matrix();
            if (decodedAvatar != null) {
                // Larger results are scaled by 200 over the width, so the 500x375 example becomes
                // 200x150.
                if (decodedAvatar.getWidth() > 200 || decodedAvatar.getHeight() > 200) {
                    matrix.postScale(
                            200 / (float) decodedAvatar.getWidth(),
                            200 / (float) decodedAvatar.getWidth());
                    avatar = Bitmap.createBitmap(decodedAvatar, 0, 0,
                            decodedAvatar.getWidth(), decodedAvatar.getHeight(), matrix, false);
                } else {
                    avatar = decodedAvatar;
                }
            }
            if (decodedAvatar == null || avatar == null)
                return;
            AvatarUploadTask uploadTask = new AvatarUploadTask(this);
            uploadTask.execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showMessage(String message) {
        activity.runOnUiThread(new ShowToastStringRunnable(this, message));
    }

    public void showMessageOn(String message, Activity target) {
        target.runOnUiThread(new ShowToastRunnable(this, target, message));
    }

    public File getAvatarFile() {
        return avatarFile;
    }
}
