/*
 * Confirm button of the clear-favorites dialog. It clears the collection through BookmarkQuery. It
 * then marks the activity's adapter as changed and reloads its cursor. Last, it disables the
 * delete menu item and closes the dialog.
 */
package com.qihoo360.reader.ui.channels;

import android.content.DialogInterface;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.model.BookmarkQuery;

class ClearConfirmListener implements DialogInterface.OnClickListener {

    final ArticleCollectionMenuListener owner;

    ClearConfirmListener(ArticleCollectionMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BookmarkQuery.clearCollection(owner.activity.getContentResolver());
        // With no adapter yet, only the database is cleared and no cursor reload happens.
        if (owner.activity.adapter != null) {
            owner.activity.adapter.setDataChanged(true);
            owner.activity.reloadCursor();
        }
        // Disabled whether or not an adapter exists, since the collection was just cleared.
        owner.activity.menuContainer.findViewById(ResourceIds.menu_delete).setEnabled(false);
        dialog.dismiss();
    }
}
