/*
 * Negative button of the delete confirmation: it closes the dialog without touching the item, so
 * the read-later list stays unchanged.
 */
package com.qihoo360.browser.readlater;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ContextMenuCallback menuHandler;
    final CustomDialog dialog;

    DismissDialogListener(ContextMenuCallback menuHandler, CustomDialog dialog) {
        this.menuHandler = menuHandler;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        dialog.dismiss();
    }
}
