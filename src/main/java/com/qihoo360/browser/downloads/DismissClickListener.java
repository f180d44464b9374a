package com.qihoo360.browser.downloads;

import android.app.Dialog;
import android.content.DialogInterface;

//Dismiss popped up dialog
class DismissClickListener implements DialogInterface.OnClickListener {
    final DownloadMenuListener listener;
    
    DismissClickListener(DownloadMenuListener listener) {
        this.listener = listener;
    }
    
    /**
     * Dismisses whichever dialog delivered the click, so one listener needs no dialog reference.
     * The cast requires that dialog to be a Dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        ((Dialog)dialog).dismiss();
    }
}
