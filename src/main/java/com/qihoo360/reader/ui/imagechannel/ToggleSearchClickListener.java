/*
 * Forwards any click on the view it is set on to the held activity's toggleSearch; the clicked
 * view is not used.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/**
 * Shows or hides search on click.
 */
class ToggleSearchClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    ToggleSearchClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toggleSearch();
    }
}
