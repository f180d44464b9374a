package com.qihoo360.browser.downloads;

import android.content.DialogInterface;

//Dismiss popped up dialog
class DismissClickListener implements DialogInterface.OnClickListener {
    final DownloadMenuListener listener;
    
    DismissClickListener(DownloadMenuListener listener) {
        this.listener = listener;
    }
    
    /**
     * Dismisses whichever dialog delivered the click, so one listener needs no dialog reference.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
