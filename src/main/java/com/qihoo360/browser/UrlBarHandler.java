package com.qihoo360.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.inputmethod.InputMethodManager;

/**
 * UrlBarActivity's SearchHandler: 100 (a suggestion was taken) shows the keyboard, 200 (a long
 * press on the field) selects the whole text.
 */
class UrlBarHandler extends Handler {
    final UrlBarActivity activity;

    UrlBarHandler(UrlBarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.urlEdit, 0);
                break;
            case 200:
                Selection.selectAll(activity.urlEdit.getText());
                break;
        }
    }
}
