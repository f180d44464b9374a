/*
 * Calls the activity's retry when the retry control is clicked, rerunning the shake screen's load.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final ShakeAgainActivity activity;

    RetryClickListener(ShakeAgainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.retry();
    }
}
