/*
 * Exit button handler that counts one back-key event in the stats manager and then finishes the
 * activity.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

class ExitClickListener implements View.OnClickListener {
    final ImageChannelActivityBase activity;

    ExitClickListener(ImageChannelActivityBase activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        StatsManager.getInstance().add(StatCodes.backKey,1);
        activity.finish();
    }
}
