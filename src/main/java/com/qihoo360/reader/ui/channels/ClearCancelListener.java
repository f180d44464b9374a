/*
 * Cancel button of the clear-favorites confirmation dialog; it closes the dialog and changes no
 * data or menu state.
 */
package com.qihoo360.reader.ui.channels;

import android.content.DialogInterface;

class ClearCancelListener implements DialogInterface.OnClickListener {

    final ArticleCollectionMenuListener owner;

    ClearCancelListener(ArticleCollectionMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
