/*
 * Click handler that toggles offline content through the activity's toggleOfflineContent.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

class OfflineSwitchClickListener implements View.OnClickListener {
    final ImageChannelActivity activity;

    OfflineSwitchClickListener(ImageChannelActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toggleOfflineContent();
    }
}
