/*
 * Dialog key handler for the image channel activity. Back stops the channel's loading and finishes
 * the activity if its cursor has no rows; Search is consumed.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final ImageChannelActivityBase activity;

    BackKeyListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean consumed = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.channel.stopLoading();

            if (activity.cursor.getCount() <= 0) {
                activity.finish();
            }
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            consumed = true;
        }

        // Back returns false, so the dialog's own Back handling still runs.
        return consumed;
    }
}
