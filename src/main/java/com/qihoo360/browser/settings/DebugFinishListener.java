/*
 * Click handler that finishes the debug-settings activity it holds, whichever view fired the
 * click.
 */
package com.qihoo360.browser.settings;

import android.view.View;

class DebugFinishListener implements View.OnClickListener {
    final BrowserDebugSettingActivity activity;

    DebugFinishListener(BrowserDebugSettingActivity activity) {
        this.activity = activity;
    }
    public void onClick(View v) {
        activity.finish();
    }
}
