package com.qihoo360.browser.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Toast;

/**
 * Manager for message.
 */
public class MessageManager {

    /** pointer to activity */
    Activity activity = null;
    /**
     * Made on the first getInstance call; setActivity must run before showToast(int) or
     * showToast(int, int), which use activity without a null check.
     */
    private static MessageManager instance = null;

    /**
     * Return static instance. This is a singleton class, ensure only one instance existing.
     * 
     * @return instance of MessageManager
     */
    public static final synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    /**
     * Set pointer to activity.
     * 
     * @param activity
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs no setActivity: the toast is posted to the given activity's UI thread.
     */
    public static void showToastOnActivity(final String text, final Activity activity) {
        activity.runOnUiThread(new ActivityToastTask(activity, text));
    }

    public void showToast(int resId) {
        this.showToast(resId, Toast.LENGTH_LONG);
    }

    public void showToast(int resId, int duration) {
        String value = activity.getResources().getString(resId);

        activity.runOnUiThread(new DurationToastTask(this, value, duration));

    }

    /**
     * Does nothing when no activity is set. suffix is appended after the resource text.
     */
    public void showToast(final int resId, final String suffix) {
        if (activity != null) {
            String text = activity.getResources().getString(resId) + suffix;
            activity.runOnUiThread(new MessageToastTask(this, text));
        }
    }

    public void showDialog(int titleId, String message) {
        if (activity != null) {
            new AlertDialog.Builder(activity).setTitle(titleId).setMessage(message)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

}
