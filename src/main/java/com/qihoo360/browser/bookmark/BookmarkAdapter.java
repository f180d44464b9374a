/*
 * Shows one bookmark folder at a time in a ListView and handles row taps and long-press menus.
 * attachList must run first: it builds the header, stores the list and calls loadFolder.
 * loadFolder swaps in a cursor for that folder, moves cursor management from the old cursor to the
 * new one, and refreshes the activity's title, empty view and buttons. Tapping a folder row
 * reloads with its id, and other rows post message 1009 with their URL. A long press opens a
 * ContextDialog whose choice returns through onItemSelected. That method stores the row id in
 * selectedId, where RenameFolderListener reads it.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.activity.LeftPaneActivity;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;

public class BookmarkAdapter extends CursorAdapter implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ContextDialogItemListener {

    /**
     * Package-visible so RenameFolderListener can pass it to BookmarkHelper.updateTitle.
     */
    final LeftPaneActivity activity;

    /**
     * Id 0 means the top level: isInFolder tests against it, and navigateUp falls back to it when
     * the current folder row cannot be read.
     */
    private int folderId = 0;

    /**
     * Set only by attachList and dereferenced in loadFolder, so no folder can load before
     * attachList.
     */
    private ListView listView;

    public BookmarkAdapter(LeftPaneActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    /**
     * Clears the container first, so repeated attachList calls leave a single header. New-folder
     * clicks go to the activity and upload clicks go to this adapter's onClick.
     */
    private final void addHeader(LinearLayout bookmarkList) {
        bookmarkList.removeAllViews();
        View bookmark_header = LayoutInflater.from(activity).inflate(R.layout.left_pane_bookmark_header, null);
        bookmark_header.findViewById(R.id.button_new_folder).setOnClickListener(activity);
        bookmark_header.findViewById(R.id.button_upload).setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        bookmarkList.addView(bookmark_header, layoutParams);
    }

    /**
     * Stores the id first so that later clicks, uploads and isInFolder see the folder now on
     * screen.
     */
    private final void loadFolder(int folderId) {
        this.folderId = folderId;
        BookmarkItem item = BookmarkHelper.getItem(folderId, activity);
        // When getItem finds no row for the id, the title falls back to the favourites string.
        String favoriteName = item == null ? activity.getString(R.string.favorite) : item
                .getTitle();
        activity.setFavoriteText(favoriteName);
        Cursor cursor = BookmarkHelper.queryBookmarks(activity, folderId);
        Cursor currentCursor = getCursor();
        // The activity stops managing the old cursor before changeCursor replaces and closes it,
        // and then manages the new one. This leaves the activity owning exactly the cursor on
        // screen.
        if (currentCursor != null) {
            activity.stopManagingCursor(currentCursor);
        }
	changeCursor(cursor);
	activity.startManagingCursor(cursor);
        // The first load attaches this adapter to the list, and later loads only notify it.
        if (listView.getAdapter() instanceof BookmarkAdapter) {
            notifyDataSetChanged();
        } else {
            listView.setAdapter(this);
        }
        // getCount is read after the swap, so the empty view matches the folder just loaded.
        activity.setEmptyVisible(getCount() == 0);
        activity.updateActionButtons();
    }

    /**
     * Only stores the id; the folder is loaded at the next attachList.
     */
    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    /**
     * The list must be stored before loadFolder, which calls into it. Click listeners are set
     * afterwards on the same list.
     */
    public void attachList(ListView list, LinearLayout bookmarkList) {
        addHeader(bookmarkList);
        this.listView = list;
        loadFolder(folderId);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    public boolean isInFolder() {
        return folderId != 0;
    }

    /**
     * Row id of the last context-menu choice, read by RenameFolderListener when the rename is
     * confirmed.
     */
    int selectedId;

    /**
     * Kept so RenameFolderListener can read the name field of the dialog shown last.
     */
    CustomDialog renameDialog;

    /**
     * A single listener instance serves every rename dialog. It reads the current selectedId and
     * renameDialog at click time.
     */
    private DialogInterface.OnClickListener renameListener = new RenameFolderListener(this);

    @Override
    public boolean onItemSelected(int titleRes, Object tag) {
        // The tag is the Integer row id that onItemLongClick attached to each entry. The row is
        // read again, and if it is gone the choice is dropped but still reported as handled.
        selectedId = (Integer) tag;
        BookmarkItem item = BookmarkHelper.getItem(selectedId, activity);
        if (item == null) {
            return true;
        }
        switch (titleRes) {

            case R.string.contextmenu_openlink_newwindow:
                StatsManager.getInstance().add(StatCodes.longPressBookmarkOpenNewWindow, 1);
                // Message 1009 carries the URL as obj with arg1 1 here and arg1 2 for the
                // background choice below. Both choices record the same stat code.
                MessageBus.getInstance().sendMessage(
                        Message
                                .obtain(null, 1009, 1, 0, item
                                        .getUrl()));
                break;
            case R.string.contextmenu_openlink_background:
                StatsManager.getInstance().add(StatCodes.longPressBookmarkOpenNewWindow, 1);
                MessageBus.getInstance().sendMessage(
                        Message
                                .obtain(null, 1009, 2, 0, item
                                        .getUrl()));
                break;
            case R.string.contextmenu_add_quicklink:
                BookmarkHelper.addQuickLink(activity, item.getTitle(), item.getUrl());
                break;
            case R.string.contextmenu_edit:
                StatsManager.getInstance().add(StatCodes.longPressBookmarkEdit, 1);
                BookmarkHelper.showItemMenu(selectedId, folderId, activity);
                break;
            case R.string.contextmenu_delte:
                StatsManager.getInstance().add(StatCodes.longPressBookmarkDelete, 1);
                // Type 2 makes showDeleteDialog use DeleteItemListener with the bookmark-deleted
                // toast.
                BookmarkHelper.showDeleteDialog(activity, selectedId, 2);
                break;
            case R.string.contextmenu_copy:
                StatsManager.getInstance().add(StatCodes.longPressBookmarkCopyLink, 1);
                // The URL is read again by id; getUrl gives an empty string when the row has
                // disappeared.
                BookmarkHelper.copyToClipboard(BookmarkHelper.getUrl(selectedId, activity),
                        activity);
                BrowserUtils.showToast(R.string.link_copied, activity);
                break;
            case R.string.rename_folder:
                renameDialog = DialogFactory.createRenameFolderDialog(activity, item.getTitle(),
                        renameListener);
                renameDialog.show();
                break;
            case R.string.delete_folder:
                // Reuses the bookmark delete dialog, which deletes the row by id, and only changes
                // its title; this works because showDeleteDialog returns the dialog after showing
                // it.
                BookmarkHelper.showDeleteDialog(activity, selectedId, 2).setTitle(R.string.delete_folder);
                break;
            default:
        }
        return true;
    }

    /**
     * Moves to the parent recorded on the current folder row, or to 0 when that row cannot be
     * read.
     */
    public void navigateUp() {
        BookmarkItem item = BookmarkHelper.getItem(folderId, activity);
        loadFolder(item == null ? 0 : item.getParentId());
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Type 1 rows get the folder icon and the folder marker. Other rows show their stored
        // icon, or a generic one when none is stored.
        BookmarkItem item = BookmarkItem.fromCursor(cursor);
        TextView text = (TextView) view.findViewById(R.id.folder_or_bookmark_name);
        text.setText(item.getTitle());
        ImageView image = (ImageView) view.findViewById(R.id.bookmark_web_icon);
        View icon = view.findViewById(R.id.type_folder);
        if (item.getType() == 1) {
            // 文件夹显示文件夹图标
            image.setImageResource(R.drawable.left_pane_ico_folder);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
            // 如果自定义图标为空，使用通用图标
            Bitmap iconBmp = item.getIcon();
            if (iconBmp != null) {
                image.setImageBitmap(iconBmp);
            } else {
                image.setImageResource(R.drawable.left_pane_ic_fav);
            }
        }
        // The item is stored as the view tag so that onItemClick and onItemLongClick can read it
        // without touching the cursor.
        view.setTag(item);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent; CursorAdapter reuses the view and fills it in bindView.
        return LayoutInflater.from(activity).inflate(R.layout.bookmark_item, null);
    }

    @Override
    public void onClick(View v) {
        // The listener is detached while the click is handled and set back to this adapter at the
        // end, whatever the view id.
        v.setOnClickListener(null);
        switch (v.getId()) {
            case R.id.button_upload:
                // Message 1020 carries the current folder id, boxed, as obj.
                MessageBus.getInstance().sendMessage(
                        Message.obtain(null, 1020,
                                Integer.valueOf(folderId)));
                StatsManager.getInstance().add(StatCodes.oneKeyBackup, 1);
                break;
            default:
                break;
        }
        v.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final BookmarkItem item = (BookmarkItem) view.getTag();
        // Folder rows open in place; other rows post 1009 with the URL and arg1 0.
        if (item.getType() == 1) {
            loadFolder(item.getId());
        } else {
            MessageBus.getInstance().sendMessage(
                    Message.obtain(null, 1009, item.getUrl()));
        }
    }

    /**
     * Returning true consumes the long press so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag was set in bindView, so it is the row's own BookmarkItem.
        final BookmarkItem item = (BookmarkItem) view.getTag();
        int itemId = item.getId();
        ContextDialog dialog = new ContextDialog(activity);
        dialog.setItemListener(this);
        // Every entry carries the row id boxed as an Integer.
        if (item.getType() == 1) {
            dialog.addItem(R.string.rename_folder, 0, Integer.valueOf(itemId));
            dialog.addItem(R.string.delete_folder, 0, Integer.valueOf(itemId));
        } else {
            dialog.addItem(R.string.contextmenu_openlink_newwindow, R.drawable.open_tab_forward,
                    Integer.valueOf(itemId));
            dialog.addItem(R.string.contextmenu_openlink_background, R.drawable.open_tab_background,
                    Integer.valueOf(itemId));
            dialog.addItem(R.string.contextmenu_add_quicklink, R.drawable.add_to_fast_link, Integer.valueOf(itemId));
            dialog.addItem(R.string.contextmenu_edit, R.drawable.edit_link, Integer.valueOf(itemId));
            dialog.addItem(R.string.contextmenu_delte, R.drawable.delete_link, Integer.valueOf(itemId));
            dialog.addItem(R.string.contextmenu_copy, R.drawable.copy_link, Integer.valueOf(itemId));
        }
        dialog.show();
        return true;
    }

}
