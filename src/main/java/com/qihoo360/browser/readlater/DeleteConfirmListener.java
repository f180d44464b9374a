/*
 * Positive button of the delete dialog: it passes the stored packed list position to the
 * activity's deleteItem, then closes the dialog.
 */
package com.qihoo360.browser.readlater;

import android.content.DialogInterface;

import com.qihoo.view.CustomDialog;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final ContextMenuCallback menuHandler;
    /**
     * Holds the menu's info object, a Long packed position rather than a ReadLaterItem; onClick
     * casts it back.
     */
    final Object item;
    final CustomDialog dialog;

    DeleteConfirmListener(ContextMenuCallback menuHandler, Object item, CustomDialog dialog) {
        this.menuHandler = menuHandler;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        menuHandler.activity.deleteItem((Long) item);
        dialog.dismiss();
    }
}
