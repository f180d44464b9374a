/*
 * Menu button handler that sends a menu key-up, with a null event, into the activity.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.KeyEvent;
import android.view.View;

class MenuClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    MenuClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onKeyUp(KeyEvent.KEYCODE_MENU, null);
    }
}
