/*
 * Context-dialog handler for one saved article, fixed to the list position captured when the
 * dialog was built. On the remove entry it rebuilds a Bookmark from the adapter's cursor at that
 * position and starts its asynchronous update. It then marks the adapter changed, reloads the
 * cursor, resets the adapter and refreshes the list.
 */
package com.qihoo360.reader.ui.channels;

import android.database.Cursor;

import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.model.Bookmark;

class CollectionItemRemoveListener implements ContextDialogItemListener {

    final ArticleCollectionActivity activity;
    final int position;

    CollectionItemRemoveListener(ArticleCollectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public boolean onItemSelected(int id, Object data) {
        if (id == StringResourceIds.rd_remove_collection) {
            final Cursor cursor = activity.adapter.getCursor();
            // The cursor is moved to the captured position so Bookmark.fromCursor reads that row.
            cursor.moveToPosition(position);

            Bookmark bookmark = Bookmark.fromCursor(cursor);
            if (bookmark != null) {
                bookmark.updateAsyncDefault(activity.getContentResolver());
            }

            // reload the adapter's data after the item was removed
            if (activity.adapter != null) {
                activity.adapter.setDataChanged(true);
                activity.reloadCursor();
                activity.resetAdapter();
            }
            activity.refreshList();
        }
        // Returns false for every id, including the handled remove entry.
        return false;
    }
}
