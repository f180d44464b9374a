/*
 * Forwards any click on the view it is set on to the held activity's showMenu; the clicked view is
 * not read.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/**
 * Opens the activity menu on click.
 */
class ShowMenuClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    ShowMenuClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showMenu();
    }
}
