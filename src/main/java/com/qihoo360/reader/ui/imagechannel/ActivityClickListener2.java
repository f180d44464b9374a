package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/**
 * Refreshes the activity content on click.
 */
class ActivityClickListener2 implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    ActivityClickListener2(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshContent();
    }
}
