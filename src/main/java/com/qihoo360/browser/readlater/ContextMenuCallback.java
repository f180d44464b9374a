/*
 * Runs the actions of the read-later list's long-press menu. The menu info is a packed list
 * position, which the adapter maps to a ReadLaterItem, and the menu id (a string resource id)
 * picks the action. Opening a link sends message 1009 on the MessageBus with arg1 1 for a new
 * window or 2 for background. When the activity has an account, opening also switches a status-0
 * item to status 1 in both the provider and the controller. Delete goes through a confirmation
 * dialog whose listeners call back into the activity.
 */
package com.qihoo360.browser.readlater;

import android.content.ContentUris;
import android.content.ContentValues;
import android.os.Message;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

class ContextMenuCallback implements ContextDialogItemListener {

    final ReadLaterListActivity activity;

    ContextMenuCallback(ReadLaterListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemSelected(int menuId, Object info) {
        // With no packed position there is nothing to act on, so false is returned; every other
        // path returns true, including unknown ids.
        if (info == null) {
            return false;
        }
        // The info must be a Long; any other type throws ClassCastException here.
        long packedPos = (Long) info;
        final ReadLaterItem item = (ReadLaterItem) activity.adapter.getItemForPackedPosition(packedPos);
        switch (menuId) {

        case R.string.contextmenu_openlink_newwindow:
            MessageBus.getInstance().send(Message.obtain(null, 1009, 1, 0, item.url));
            // Status moves only from 0 to 1, and only with an account; otherwise only the open
            // message is sent.
            if (item.status == 0 && activity.getAccount() != null) {
                ContentValues values = new ContentValues();
                values.put("status", 1);
                // The row URI is CONTENT_URI with the item id appended, so id 42 ends in /42; the
                // null selection limits the update to that row.
                activity.getContentResolver().update(
                        ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI,
                                item.id), values, null, null);
                // Notifies on the whole list URI, so observers registered there reload.
                activity.getContentResolver().notifyChange(
                        ReadLaterContract.CONTENT_URI, null);
                // Keeps the controller's state for this url in step with the provider row.
                activity.controller.updateStatus(item.url, true);
            }
            // Only the new-window case closes the list; background opening leaves it on screen.
            activity.finish();
            break;
        case R.string.contextmenu_openlink_background:

            MessageBus.getInstance().send(Message.obtain(null, 1009, 2, 0, item.url));
            if (item.status == 0 && activity.getAccount() != null) {
                ContentValues values = new ContentValues();
                values.put("status", 1);
                activity.getContentResolver().update(
                        ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI,
                                item.id), values, null, null);
                activity.getContentResolver().notifyChange(
                        ReadLaterContract.CONTENT_URI, null);
                activity.controller.updateStatus(item.url, true);
            }
            break;

        // Nothing is deleted here; DeleteConfirmListener receives the raw packed position, not the
        // item.
        case R.string.contextmenu_delte:
            final CustomDialog dialog = new CustomDialog(activity);
            dialog.setTitle(R.string.read_later_delete_dialog_title);
            // The item's title is inserted into the dialog message.
            dialog.setMessage(activity.getString(R.string.read_later_delete_dialog_msg, item.title));
            dialog.setNegativeButton(R.string.cancel, new DismissDialogListener(this, dialog));
            dialog.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, info, dialog));
            dialog.show();
            break;
        case R.string.contextmenu_copy:
            // Copies the url, not the title.
            BrowserUtils.copyToClipboard(item.url, activity);
            break;

        case R.string.contextmenu_add_bookmark:
            if (item != null) {
                BookmarkHelper.addBookmark(item.title, item.url, 0, activity);
            }
            break;
        case R.string.contextmenu_add_quicklink:
            if (item != null) {
                BookmarkHelper.addQuickLink(activity, item.title, item.url);
            }
            break;

        default:
            break;
        }
        return true;
    }

}
