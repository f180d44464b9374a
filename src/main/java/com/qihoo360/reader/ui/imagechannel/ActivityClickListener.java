package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/**
 * Opens the activity menu on click.
 */
class ActivityClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    ActivityClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.showMenu();
    }
}
