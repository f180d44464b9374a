package com.qihoo360.browser.readlater;

import android.view.View;

/**
 * Closes the screen on click, like FinishClickListener.
 */
class CloseClickListener implements View.OnClickListener {

    final ReadLaterListActivity activity;

    CloseClickListener(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
