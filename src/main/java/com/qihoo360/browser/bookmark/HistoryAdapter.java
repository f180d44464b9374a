/*
 * Shows recent browsing history in the left pane as a cursor-backed list with a header that holds
 * clear-history and back buttons. attachToList sets up the header, loads a fresh cursor, and
 * registers this adapter as the list's click and long-click handler. Rows are built by bindView,
 * which stores the BookmarkItem in the view's tag so the click handlers can read it. A long press
 * opens a ContextDialog whose entries carry the row id. onItemSelected uses that id to look up the
 * item again and acts on it through BookmarkHelper, MessageBus and StatsManager.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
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
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.activity.LeftPaneActivity;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;

public class HistoryAdapter extends CursorAdapter implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ContextDialogItemListener {
	private final LeftPaneActivity activity;
	/**
	 * Package-visible so ClearHistoryDismissListener can find the clear button. It is inflated
	 * once and reused on every attachToList.
	 */
	View headerView;

	public HistoryAdapter(LeftPaneActivity context) {
		super(context, null);
		activity = context;
	}

	/**
	 * Swaps in a new history cursor. The old cursor stops being managed by the activity before
	 * changeCursor closes it, and the new one is handed to the activity's lifecycle management.
	 */
	private void reloadCursor() {
		Cursor cursor = BookmarkHelper.queryRecentHistory(activity);
		Cursor oldCursor = getCursor();
		if (oldCursor != null) {
			activity.stopManagingCursor(oldCursor);
		}
		changeCursor(cursor);
		activity.startManagingCursor(cursor);
	}

	/**
	 * Clears the container first so the reused header can be added again. Listeners and layout
	 * params are set only when the header is first inflated.
	 */
	private final void addHeaderView(LinearLayout container) {
		container.removeAllViews();
		if (headerView == null) {
			headerView = LayoutInflater.from(activity).inflate(
					R.layout.left_pane_history_header, null);
			headerView.findViewById(R.id.button_clear_history).setOnClickListener(this);
			headerView.findViewById(R.id.button_back).setOnClickListener(activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity=Gravity.CENTER_VERTICAL;
			headerView.setLayoutParams(params);
		}
		container.addView(headerView);
	}
	
	final int historyCount() {
		return getCount();
	}

	/**
	 * The cursor must be loaded before the empty-view check, because getCount reads the current
	 * cursor.
	 */
	public void attachToList(final ListView listView, LinearLayout header) {
		addHeaderView(header);
		reloadCursor();
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		activity.setEmptyVisible(getCount() == 0);
		activity.updateActionButtons();
	}

	@Override
	public boolean onItemSelected(int resId, Object data) {
		// The id comes from the ContextDialog items added in onItemLongClick. Returns false only
		// when no item exists for that id; every menu choice returns true.
		final int id = (Integer) data;
		final BookmarkItem item = BookmarkHelper.getItem(id, activity);
		if (item == null) {
			return false;
		}
		switch (resId) {
		case R.string.contextmenu_openlink_newwindow:
			StatsManager.getInstance().add(StatCodes.longPressBookmarkOpenNewWindow,1);
			// arg1 is 1 for a new window and 2 for the background and open_in_new_window choices.
			// The url travels as the message object.
			MessageBus.getInstance().sendMessage(Message.obtain(null, 1009, 1, 0, item.getUrl()));
			break;
		case R.string.open_in_new_window:
		case R.string.contextmenu_openlink_background:
			StatsManager.getInstance().add(StatCodes.longPressBookmarkOpenNewWindow,1);
			MessageBus.getInstance().sendMessage(Message.obtain(null, 1009, 2, 0, item.getUrl()));
			break;
		case R.string.contextmenu_add_quicklink:
			BookmarkHelper.addQuickLink(activity, item.getTitle(), item.getUrl());
			break;
		case R.string.contextmenu_add_bookmark:
			StatsManager.getInstance().add(StatCodes.longPressHistoryAddLocalFavorite,1);
			BookmarkHelper.addBookmark(item.getTitle(), item.getUrl(), 0, activity);
			break;
		case R.string.contextmenu_delte:
			StatsManager.getInstance().add(StatCodes.longPressHistoryDeleteRecord,1);
			// Rows with flags equal to 1 use delete-dialog mode 0, and all others use mode 3.
			if (item.getFlags() == 1) {
				BookmarkHelper.showDeleteDialog(activity, id, 0);
			} else {
				BookmarkHelper.showDeleteDialog(activity, id, 3);
			}
			break;
		case R.string.contextmenu_copy:
			StatsManager.getInstance().add(StatCodes.longPressBookmarkCopyLink,1);
			// The URL is fetched again by id instead of reusing item.getUrl().
			BookmarkHelper.copyToClipboard(BookmarkHelper.getUrl(id, activity), activity);
			BrowserUtils.showToast(R.string.link_copied, activity);
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The history cursor must use the fromCursor column layout. A row without a decoded icon
		// falls back to the generic history drawable, which also replaces a bitmap left on a
		// recycled view.
		BookmarkItem historyItem = BookmarkItem.fromCursor(cursor);
		Bitmap iconBitmap = historyItem.getIcon();
		if (iconBitmap != null) {
			ImageView iconView = (ImageView) view
			        .findViewById(R.id.bookmark_web_icon);
			iconView.setImageBitmap(iconBitmap);
		} else {
			((ImageView) view.findViewById(R.id.bookmark_web_icon))
			        .setImageResource(R.drawable.left_pane_ic_history);
		}
		final TextView nameText = (TextView) view
		        .findViewById(R.id.folder_or_bookmark_name);
		nameText.setText(historyItem.getTitle());
		// The tag is the only link from a row view to its data; onItemClick and onItemLongClick
		// cast it back.
		view.setTag(historyItem);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(activity).inflate(R.layout.bookmark_item,
		        null);
	}

	@Override
	public void onClick(View v) {
		// The button is disabled while it is being handled. The dismiss listener runs later, when
		// the dialog closes, so the re-enable at the end does not undo it.
		v.setEnabled(false);
		switch (v.getId()) {
		case R.id.button_clear_history:
			if (getCount() > 0) {
				// Mode 1 with id 0 opens the clear-all dialog. The button is re-checked on
				// dismissal in case nothing is left.
				BookmarkHelper.showDeleteDialog(activity, 0, 1).setOnDismissListener(new ClearHistoryDismissListener(this));
				StatsManager.getInstance().add(StatCodes.clearHistory,1);
			}
			break;
		default:
			break;
		}
		v.setEnabled(true);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		BookmarkItem item = (BookmarkItem) view.getTag();
		// No arg1 is set, so this open differs from the context-menu opens, which pass 1 or 2.
		MessageBus.getInstance().sendMessage(Message.obtain(null, 1009, item.getUrl()));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
	        int position, long id) {
		BookmarkItem item = (BookmarkItem) view.getTag();
		ContextDialog dialog = new ContextDialog(activity);
		dialog.setItemListener(this);
		dialog.addItem(R.string.contextmenu_openlink_newwindow,
		        R.drawable.open_tab_forward, item.getId());
		dialog.addItem(R.string.contextmenu_openlink_background,
		        R.drawable.open_tab_background, item.getId());
		dialog.addItem(R.string.contextmenu_add_quicklink,
				R.drawable.add_to_fast_link, item.getId());
		dialog.addItem(R.string.contextmenu_add_bookmark,
				R.drawable.add_to_local_collection, item.getId());
		dialog.addItem(R.string.contextmenu_delte, 
				R.drawable.delete_link, item.getId());
		dialog.addItem(R.string.contextmenu_copy, 
				R.drawable.copy_link, item.getId());
		dialog.show();
		return true;
	}
}
