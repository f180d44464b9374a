/*
 * Handles keys on the subscribe-all confirm dialog.
 */
package com.qihoo360.reader.ui.channels;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DismissKeyListener implements DialogInterface.OnKeyListener {

    final SubscribedActivity activity;

    DismissKeyListener(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back cancels the running subscribe-all task and closes the dialog but still returns
        // false. Search is swallowed by returning true, and other keys pass through.
        boolean consume = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.adapter.cancelLoad();
            activity.confirmDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            consume = true;
        }
        return consume;
    }

}
