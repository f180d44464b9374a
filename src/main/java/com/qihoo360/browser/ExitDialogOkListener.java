/*
 * Handles the exit dialog's OK button: it reads both checkboxes, stores their states through the
 * activity, closes the dialog and asks the activity to exit.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.padbrowser7.R;

/**
 * Exit dialog OK: saves the two clear boxes (ExitHelper clears on exit) and exits.
 */
class ExitDialogOkListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    ExitDialogOkListener(BrowserActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The boxes are looked up on activity.exitDialog, not on the dialog argument, so that
        // field must still point at this dialog.
        CheckBox clearHistory = (CheckBox) activity.exitDialog.findViewById(R.id.eixt_clear_all_history);
        CheckBox clearCache = (CheckBox) activity.exitDialog.findViewById(R.id.eixt_clear_cache);
        activity.saveExitPreferences(clearHistory.isChecked(), clearCache.isChecked());
        dialog.dismiss();
        activity.exitBrowser(false);
    }
}
