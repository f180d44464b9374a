/*
 * Forwards every click to the activity's openChannelSettings, whichever view was clicked.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/**
 * Opens the channel settings on click.
 */
class ChannelSettingsClickListener implements View.OnClickListener {
    /**
     * The activity whose settings are opened. It is set once, in the constructor.
     */
    final ImageChannelActivityBase activity;

    ChannelSettingsClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.openChannelSettings();
    }
}
