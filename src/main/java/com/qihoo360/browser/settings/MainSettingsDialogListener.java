/*
 * Click handler that builds and shows the clear-all dialog from DialogFactory with
 * DialogDismissListener attached, and adds one to the clearTraces count in StatsManager for each
 * click.
 */
package com.qihoo360.browser.settings;

import android.app.Dialog;
import android.view.View;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.util.DialogFactory;

class MainSettingsDialogListener implements View.OnClickListener {
    final BrowserSettingsMainActivity activity;

    MainSettingsDialogListener(BrowserSettingsMainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Dialog dialog = DialogFactory.createClearAllDialog(this.activity, new DialogDismissListener(this));
        dialog.show();
        // The count is added when the dialog is shown, not when clearing is confirmed.
        StatsManager.getInstance().add(StatCodes.clearTraces, 1);
    }
}
