/*
 * Dialog button handler that dismisses the CustomDialog given at construction; the DialogInterface
 * and button index passed to onClick are ignored.
 */
package com.qihoo360.browser.util;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CustomDialog dialog;

    CancelDialogListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
