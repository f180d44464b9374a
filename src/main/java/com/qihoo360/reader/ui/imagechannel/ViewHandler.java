package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

/** A tap on the channel switcher's backdrop closes it. */
class ViewHandler implements View.OnClickListener {
    final ImageChannelActivity activity;

    ViewHandler(ImageChannelActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.hideChannelSwitch();
    }
}
