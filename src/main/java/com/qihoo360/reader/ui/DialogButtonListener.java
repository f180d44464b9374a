/*
 * Routes clicks on the dialog's first and second buttons to the listeners stored on that dialog,
 * passing the matching DialogInterface button constant. Clicks from any other view, including the
 * third button, are ignored.
 */
package com.qihoo360.reader.ui;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo360.reader.ResourceIds;

class DialogButtonListener implements android.view.View.OnClickListener {

    DialogButtonListener(CustomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.button1) {
            // Reading the listener at click time means it may be set or replaced after the button
            // was wired.
            if (dialog.positiveListener != null) {
                dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            }
        }

        if (view.getId() == ResourceIds.button2) {

            if (dialog.negativeListener != null) {
                dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    }

    final CustomDialog dialog;

}
