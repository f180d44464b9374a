/*
 * Timer task queued by scheduleShowSoftInput. It toggles the soft keyboard for the held activity
 * on the timer thread, with no show flags and HIDE_NOT_ALWAYS as hide flags.
 */
package com.qihoo360.browser.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ToggleSoftInputTask  extends TimerTask{
    final Activity activity;

    ToggleSoftInputTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
};
