/*
 * Shows one folder of online bookmarks in the left pane and lets the user move down into
 * subfolders and back up. bindListView adds the header, remembers the ListView and calls
 * loadFolder. loadFolder records folderId, updates the pane title and posts this object to an
 * AsyncJobHandler. doWork builds the child list from BookmarkDao, and onResult installs it,
 * reorders the root and attaches the adapter to the list. Long-press menu choices store the chosen
 * id in selectedId, which DeleteBookmarkListener and RenameBookmarkListener read back when their
 * dialogs are confirmed.
 */
package com.qihoo360.browser.bookmark;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.qihoo360.browser.asyncjob.AsyncJob;
import com.qihoo360.browser.asyncjob.AsyncJobHandler;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;

import java.util.ArrayList;
import java.util.Iterator;

public class NetBookmarkAdapter extends BaseAdapter implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ContextDialogItemListener, AsyncJob {
	/**
	 * 0 means the root folder; isInSubFolder and the root-only handling in onResult depend on
	 * this.
	 */
	private int folderId = 0;
	/**
	 * Raw list of BookmarkItem. onResult either replaces it with the job result or leaves it
	 * cleared.
	 */
	private ArrayList items = new ArrayList();
	private AsyncJobHandler jobHandler;
	private ListView listView;
	/**
	 * Set in onItemSelected before any delete or rename dialog opens, so the dialog listeners act
	 * on the row that was long-pressed.
	 */
	int selectedId = 0;
	/**
	 * Read by RenameBookmarkListener to find the name_txt field.
	 */
	CustomDialog dialogView;
	final LeftPaneActivity activity;
	private DialogInterface.OnClickListener renameListener = new RenameBookmarkListener(this);
	private DialogInterface.OnClickListener deleteListener = new DeleteBookmarkListener(this);
	
	public NetBookmarkAdapter(LeftPaneActivity context) {
		activity = context;
	}

	
	private final void addHeaderView(LinearLayout container) {
		container.removeAllViews();
		View headerView = LayoutInflater.from(activity).inflate(
		        R.layout.left_pane_netbookmark_header, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.gravity=Gravity.CENTER_VERTICAL;
		headerView.findViewById(R.id.sync_imme).setOnClickListener(activity);
		headerView.findViewById(R.id.back_online).setOnClickListener(activity);
		container.addView(headerView, params);
		activity.updateActionButtons();
	}

	/**
	 * The handler is acquired once and reused for later folder changes.
	 */
	private final void loadFolder(int id) {
		folderId = id;
		String title = BookmarkDao.getBookmarkTitle(id, activity);
		activity.setOnlineFavoriteText(title);
		if (jobHandler == null) {
			jobHandler = AsyncJobHandler.acquire();
		}
		jobHandler.post(this, Integer.valueOf(folderId));
	}

	@Override
	public Object doWork(Object Arg) {
		// Uses the folderId field rather than Arg, so a folder change between posting and running
		// queries the newer folder.
		return BookmarkItem.listFromCursor(BookmarkDao.queryChildren(activity, folderId), activity);
	}
	
	public void refresh(){
		loadFolder(folderId);
	}
	
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
	
	/**
	 * listView must be set before the job result arrives, because onResult calls setAdapter on it.
	 */
	public void bindListView(final ListView listView, LinearLayout headerContainer) {
		addHeaderView(headerContainer);
		this.listView = listView;
		loadFolder(folderId);
		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onResult(Object Result, Object Arg) {
		items.clear();
		if (Result != null) {
			items = (ArrayList) Result;
		}

		// Example: children [A, Mobile, B] become [Mobile, A, B], then the synthetic entry is
		// appended. At the root the list therefore always has at least one row, so the empty view
		// is never shown there.
		if (folderId == 0) {
			// Move the mobile bookmarks folder to the top of the root list
			String defaultFolder = activity.getString(R.string.bookmark_mobile);
			BookmarkItem defaultFolderItem = null;
			for (Iterator i = items.iterator(); i.hasNext();) {
				BookmarkItem bookmarkItem = (BookmarkItem) i.next();
				// Only the first folder (type 1) whose title matches the localized
				// mobile-bookmarks name, ignoring case, is moved.
				if (1 == bookmarkItem.getType() 
						&& defaultFolder.equalsIgnoreCase(bookmarkItem.getTitle())) {
					defaultFolderItem = bookmarkItem;
					break;
				}
			}

			if (defaultFolderItem != null) {
				items.remove(defaultFolderItem);
				items.add(0, defaultFolderItem);
			}
			// Trailing entry that opens the history backup pane
			BookmarkItem bookmarkItem = new BookmarkItem();
			bookmarkItem.setType(2);
			bookmarkItem.setParentId(-1);
			// The title is HTML that getView renders with Html.fromHtml for type 2. This entry has
			// no id or url, so onItemLongClick and onItemClick handle type 2 separately.
			bookmarkItem.setTitle("<i>查看历史备份</i>");
			items.add(bookmarkItem);
		}
		// The adapter is set again on each result instead of calling notifyDataSetChanged, which
		// also resets the list to the new items.
		listView.setAdapter(this);
		activity.setEmptyVisible(getCount() == 0);
	}

	@Override
	public boolean onItemSelected(int resId, Object data) {
		// The data is the bookmark id added to each menu entry in onItemLongClick. Returns true
		// when the bookmark no longer exists, and false after handling any choice.
		selectedId = (Integer) data;
		BookmarkItem item = BookmarkDao.getBookmark(selectedId, activity);
		if (item == null) {
			return true;
		}
		switch (resId) {
		case R.string.contextmenu_openlink_newwindow:
			StatsManager.getInstance().add(StatCodes.longPressBookmarkOpenNewWindow,1);
			MessageBus.getInstance().sendMessage(Message.obtain(null, 1009, 1, 0, item.getUrl()));
			break;
		case R.string.contextmenu_openlink_background:
			StatsManager.getInstance().add(StatCodes.longPressBookmarkOpenNewWindow,1);
			MessageBus.getInstance().sendMessage(Message.obtain(null, 1009, 2, 0, item.getUrl()));
			break;
		case R.string.contextmenu_add_quicklink:
			BookmarkHelper.addQuickLink(activity, item.getTitle(), item.getUrl());
			break;
		case R.string.contextmenu_edit:
			BookmarkDao.showBookmarkDialog(selectedId, activity);
			break;
		case R.string.contextmenu_delte:
			// The confirmed delete happens in DeleteBookmarkListener, which reads selectedId.
			DialogFactory.createDeleteBookmarkDialog(activity, deleteListener).show();
			break;
		case R.string.contextmenu_copy:
			StatsManager.getInstance().add(StatCodes.longPressBookmarkCopyLink,1);
			// The bookmark is looked up again by selectedId instead of reusing item.
			BookmarkHelper.copyToClipboard(BookmarkDao.getBookmark(selectedId, activity).getUrl(), activity);
			BrowserUtils.showToast(R.string.link_copied, activity);
			break;
		default:
			break;
		}
		return false;
	}

	public boolean isInSubFolder() {
		return folderId != 0;
	}

	public void navigateUp() {
		// A missing record falls back to the root (0) with the generic online-favorites title.
		// loadFolder then replaces that text with the title of the destination folder.
		BookmarkItem currentItem = BookmarkDao.getBookmark(folderId, activity);
		int nextLoadFolderId = currentItem != null ? currentItem.getParentId() : 0;
		String title = currentItem != null ? currentItem.getTitle() : activity.getString(R.string.online_favorite);
		activity.setOnlineFavoriteText(title);
		loadFolder(nextLoadFolderId);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int index) {
		return items.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, since the list is rebuilt on every load.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(
			        R.layout.bookmark_item, null);
		}
		ImageView icon = (ImageView) view.findViewById(R.id.bookmark_web_icon);
		TextView txt = (TextView) view
		        .findViewById(R.id.folder_or_bookmark_name);
		View folderImg = view.findViewById(R.id.type_folder);
		BookmarkItem bookmarkItem = (BookmarkItem) getItem(position);
		// Each branch sets the visibility of both the icon and the folder marker, because recycled
		// views can still hold the state of another row type.
		if (bookmarkItem.getType() == 1) {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.left_pane_ico_folder);
			folderImg.setVisibility(View.VISIBLE);
			txt.setText(bookmarkItem.getTitle());
		} else if (bookmarkItem.getType() == 2) {
			icon.setVisibility(View.GONE);
			folderImg.setVisibility(View.VISIBLE);
			txt.setText(Html.fromHtml(bookmarkItem.getTitle()));
		} else {
			folderImg.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);
			Bitmap iconBitmap = bookmarkItem.getIcon();
			if (iconBitmap != null) {
				icon.setImageBitmap(iconBitmap);
			} else {
				icon.setImageResource(R.drawable.left_pane_ic_fav);
			}
			txt.setText(bookmarkItem.getTitle());
		}
		view.setTag(bookmarkItem);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
	        long id) {
		BookmarkItem item = (BookmarkItem) view.getTag();
		int type = item.getType();
		if (type == 1) {
			// A folder with parent id -1 is shown but cannot be opened.
			if (item.getParentId() != -1) {
				folderId = item.getId();
				loadFolder(folderId);
			}
		} else if (type == 2) {
			activity.showRecoverPane();
			StatsManager.getInstance().add(StatCodes.clickViewHistoryBackupCount,1);
		} else {
			MessageBus.getInstance().sendMessage(Message.obtain(null, 1009, item.getUrl()));
			StatsManager.getInstance().add(StatCodes.clickNetFavFolderTotalCount, 1);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
	        int position, long id) {
		BookmarkItem item = (BookmarkItem) view.getTag();

		// Folders and the synthetic entry return true without a menu, which consumes the long
		// press so no item click follows.
		if (item.getType() == 1 || item.getType() == 2) {
			return true;
		}

		ContextDialog dialog = new ContextDialog(activity);
		dialog.setItemListener(this);
		dialog.addItem(R.string.contextmenu_openlink_newwindow,
		        R.drawable.open_tab_forward, item.getId());
		dialog.addItem(R.string.contextmenu_openlink_background,
		        R.drawable.open_tab_background, item.getId());
		dialog.addItem(R.string.contextmenu_add_quicklink,
				R.drawable.add_to_fast_link, item.getId());
		dialog.addItem(R.string.contextmenu_edit,
		        R.drawable.edit_link, item.getId());
		dialog.addItem(R.string.contextmenu_delte, 
				R.drawable.delete_link, item.getId());
		dialog.addItem(R.string.contextmenu_copy, 
				R.drawable.copy_link, item.getId());
		dialog.show();
		return true;
	}
}
