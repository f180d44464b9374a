package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/** A tap on the channel switcher's backdrop closes it. */
class SwitcherBackdropClickListener implements View.OnClickListener {
    final ImageChannelActivity activity;

    SwitcherBackdropClickListener(ImageChannelActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.hideChannelSwitch();
    }
}
