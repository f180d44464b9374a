/*
 * Answers the session recover dialog: the negative button clears the saved tab session and the
 * positive button restores it. Any button, including one not matched, then dismisses the dialog.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;

class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    final BrowserMessageHandler handler;

    ConfirmDialogClickListener(final BrowserMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_NEGATIVE:
            handler.activity.clearTabSession();
            break;
        case DialogInterface.BUTTON_POSITIVE:
            handler.activity.restoreTabSession();
            break;
        default:
            break;
        }
        dialog.dismiss();
    }
}
