/*
 * On a long press of the URL field, posts a message to the activity's uiHandler that carries the
 * activity as its object, and leaves the selection to that handler.
 */
package com.qihoo360.browser;

import android.os.Message;
import android.view.View;

/** UrlBarActivity's SearchLongClickListener: selects the whole text 200 ms later. */
class UrlTextLongClickListener implements View.OnLongClickListener {
    final UrlBarActivity activity;

    UrlTextLongClickListener(UrlBarActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        if (activity.urlEdit.getText() != null) {
            activity.uiHandler.sendMessageDelayed(Message.obtain(activity.uiHandler, 200, activity), 200L);
        }
        // Returning false leaves the long click unconsumed, so the view's own long-press handling
        // still runs.
        return false;
    }
}
