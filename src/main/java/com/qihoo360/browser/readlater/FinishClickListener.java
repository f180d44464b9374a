/*
 * Click handler that finishes the read-later list activity on any tap, the same effect as
 * CloseClickListener.
 */
package com.qihoo360.browser.readlater;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final ReadLaterListActivity activity;

    FinishClickListener(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
