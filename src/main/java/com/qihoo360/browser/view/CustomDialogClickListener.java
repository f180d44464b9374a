/*
 * Shared click handler for the buttons of a CustomDialog, forwarding each click to the dialog's
 * positive or negative listener by view id.
 */
package com.qihoo360.browser.view;

import android.app.AlertDialog;
import android.view.View;

import com.qihoo.padbrowser7.R;

/**
 * The Class CustomDialogClickListener.
 */
class CustomDialogClickListener implements View.OnClickListener {

    /** The owning dialog. */
    final CustomDialog dialog;

    CustomDialogClickListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A listener left null is skipped; clicks on button3 or any other id reach neither listener.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.button1 && dialog.positiveListener != null)
            dialog.positiveListener.onClick(dialog, AlertDialog.BUTTON_POSITIVE);

        if (view.getId() == R.id.button2 && dialog.negativeListener != null)
            dialog.negativeListener.onClick(dialog, AlertDialog.BUTTON_NEGATIVE);
    }
}
