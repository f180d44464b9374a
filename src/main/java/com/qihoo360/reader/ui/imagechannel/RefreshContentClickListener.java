/*
 * Forwards any click on the view it is set on to the held activity's refreshContent, whichever
 * view was clicked.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/**
 * Refreshes the activity content on click.
 */
class RefreshContentClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    RefreshContentClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.refreshContent();
    }
}
