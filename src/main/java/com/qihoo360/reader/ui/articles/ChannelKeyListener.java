/*
 * Key listener for a dialog of the channel activity: Back finishes the activity and Search is
 * swallowed.
 */
package com.qihoo360.reader.ui.articles;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChannelKeyListener implements DialogInterface.OnKeyListener {

    final ArticleChannelActivity activity;

    ChannelKeyListener(final ArticleChannelActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish();
            // Returning false after finish leaves the key unconsumed, so the dialog still gets its
            // default Back handling.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return false;
    }
}
