/*
 * Click handler that finishes the main settings activity it holds, whichever view was clicked.
 */
package com.qihoo360.browser.settings;

import android.view.View;

class MainSettingsFinishListener implements View.OnClickListener {
    final BrowserSettingsMainActivity activity;

    MainSettingsFinishListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
