/*
 * Lazily created singleton that shows one bookmark dialog per call, prefilled with the item's
 * title and url, and saves the edited fields on OK. The type chooses both the dialog title and the
 * save path: BookmarkHelper.addBookmark for 1 and 3, BookmarkHelper.updateBookmark for 2 and
 * BookmarkDao.editBookmark for any other value.
 */
package com.qihoo360.browser.view.menu;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.bookmark.BookmarkDao;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.bookmark.BookmarkItem;

/**
 * The bookmark dialog, title and url: type 1 adds the page as a local bookmark, 2 edits a local
 * bookmark, 3 adds the page to the local folder in the item's parent id, 4 edits an online
 * bookmark.
 */
public class ItemMenuManager {
    private static ItemMenuManager instance;

    /**
     * Synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized ItemMenuManager getInstance() {
        if (instance == null) {
            instance = new ItemMenuManager();
        }
        return instance;
    }

    public void showMenu(final Context context, final BookmarkItem item, final int type) {
        final CustomDialog dialog = new CustomDialog(context);
        // Type 2 gets the edit title, 4 the online edit title, and every other type, 1 and 3
        // included, the add title.
        dialog.setTitle(type == 2 ? R.string.edit_bookmark : type == 4 ? R.string.edit_online_bookmark : R.string.add_bookmark);
        View view = LayoutInflater.from(context).inflate(R.layout.edit_bookmark_dialog, null);
        final EditText title = (EditText) view.findViewById(R.id.title);
        final EditText url = (EditText) view.findViewById(R.id.url);
        title.setText(item.getTitle());
        url.setText(item.getUrl());
        dialog.setCustomView(view);
        // One listener serves both buttons: it dismisses the dialog for either one, and only the
        // positive button goes on to save.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                dialog.dismiss();
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    return;
                }
                // The fields are read when OK is pressed, so the user's edits are saved, not the
                // item's original values; the text is neither trimmed nor checked, so empty fields
                // are saved as they are.
                String t = title.getText().toString();
                String u = url.getText().toString();
                if (type == 1 || type == 3) {
                    // Type 1 saves at parent id 0, type 3 at the item's parent id: an item in
                    // folder 7 adds the page to folder 7.
                    BookmarkHelper.addBookmark(t, u, type == 3 ? item.getParentId() : 0, context);
                } else if (type == 2) {
                    BookmarkHelper.updateBookmark(t, u, item.getId(), item.getParentId(), context);
                } else {
                    // Any type other than 1, 2 or 3 reaches this branch.
                    BookmarkDao.editBookmark(t, u, item.getId(), item.getParentId(), context);
                }
            }
        };
        dialog.setPositiveButton(R.string.ok, listener);
        dialog.setNegativeButton(R.string.cancel, listener);
        dialog.show();
    }
}
