/*
 * Click handler that shows or hides the channel switch panel through the activity's toggle.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

class ChannelSwitchClickListener implements View.OnClickListener {
    final ImageChannelActivity activity;

    ChannelSwitchClickListener(ImageChannelActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.toggleChannelSwitch();
    }
}
