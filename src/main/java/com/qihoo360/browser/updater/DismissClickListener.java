/*
 * Dialog button handler whose only action is to close the dialog it was pressed on.
 */
package com.qihoo360.browser.updater;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final UpdaterIntentReceiver receiver;

    DismissClickListener(UpdaterIntentReceiver receiver) {
        this.receiver = receiver;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
