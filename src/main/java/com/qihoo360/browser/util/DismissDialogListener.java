package com.qihoo360.browser.util;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

/**
 * Dismisses the held dialog whichever button was pressed; the callback's own dialog argument is
 * ignored.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final CustomDialog dialog;

    DismissDialogListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
