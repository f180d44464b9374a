/*
 * Click handler that finishes the advanced-settings activity it was built with, whichever view was
 * clicked.
 */
package com.qihoo360.browser.settings;

import android.view.View;

class AdvanceSettingsFinishListener implements View.OnClickListener {
    final BrowserAdvanceSettingsActivity activity;

    AdvanceSettingsFinishListener(BrowserAdvanceSettingsActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.finish();
    }
}
