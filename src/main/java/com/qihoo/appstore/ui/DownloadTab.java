/*
 * Shows the app store's download tasks from a managed cursor and lets the user act on them. A tap
 * installs a finished download or sends a pause or resume request through handleTaskAction, and a
 * long press opens a context menu chosen by status. One observer keeps the count text current
 * while the tab lives and is removed in release. A second observer watches the pressed download
 * while its menu is open, and the dismiss handlers remove it once neither the menu nor its confirm
 * dialog is showing.
 */
package com.qihoo.appstore.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.XmlIds;
import com.qihoo.appstore.adapter.DownloadCursorAdapter;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.DownloadInfo;
import com.qihoo.appstore.core.DownloadLauncher;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialog;

public class DownloadTab extends ContentTab implements DialogInterface.OnDismissListener, AdapterView.OnItemLongClickListener, PopupWindow.OnDismissListener {
    /**
     * At most one is registered: a new long press unregisters the previous one before registering
     * its own.
     */
    private DownloadObserver popupObserver = null;
    /**
     * Set only when the download cursor exists, which is why release checks for null.
     */
    private DownloadObserver downloadObserver = null;
    private DownloadActionMenu popupProvider = null;
    Activity activity;
    private ListView listView;
    private DownloadCursorAdapter adapter;
    private View mainView;
    
    /**
     * Package-visible for the callbacks; rows are ordered by the completed column ascending, then
     * by last change, newest first.
     */
    Cursor downloadCursor;
    /**
     * Given to the adapter as its info cursor alongside the per-row download cursor.
     */
    private Cursor allTasksCursor;
    /**
     * Package-visible so DownloadCountCallback can update it.
     */
    TextView countText = null;
	private View updateAllView;

    public DownloadTab(Context context) {
	super(context);
	activity = (Activity) context;
	LayoutInflater inflater = activity.getLayoutInflater();
	mainView = inflater.inflate(LayoutRes.app_localinfo, null);
	
	countText = (TextView) mainView.findViewById(ResourceIds.localAppCountId);
	countText.setFocusable(true);
	
	// init update all software
	updateAllView = mainView.findViewById(ResourceIds.view_update_all);
	updateAllView.setVisibility(View.GONE);
	
	listView = (ListView) mainView.findViewById(ResourceIds.MainListView);
	listView.setHeaderDividersEnabled(false);
	listView.setDividerHeight(0);
	listView.setSelector(XmlIds.list_selector);
	listView.setOnItemClickListener(this);
	listView.setOnItemLongClickListener(this);
	listView.setOnScrollListener(this);
	
	// managedQuery ties both cursors to the activity's lifecycle.
	downloadCursor = activity.managedQuery(DownloadStatus.appstoreUri, DownloadStatus.appstoreProjection, "source='appstore'", null, "completed, lastmod desc");
	allTasksCursor = activity.managedQuery(DownloadStatus.allTasksUri, DownloadStatus.allTasksProjection, null, null, "_id desc");

	// set up adapter
	if (downloadCursor != null) {
	    String[] from = new String[] { "title" };
	    int[] to = new int[] { ResourceIds.download_title };
	    adapter = new DownloadCursorAdapter(activity, LayoutRes.download_item, downloadCursor, from, to);
	    adapter.setInfoCursor(allTasksCursor);
	    listView.setAdapter(adapter);
		
	    // register download observer
	    downloadObserver = new DownloadObserver(this, new DownloadCountCallback(this));
	    // Descendant notifications are on, so changes to a single download's URI also refresh the
	    // count.
	    activity.getContentResolver().registerContentObserver(DownloadStatus.appstoreUri, true, downloadObserver);

	    // 是否有已下载任务
		if (downloadCursor.getCount() == 0) {
			countText.setText(StringIds.bh_noDownload);
		} else {
			countText.setText(String.format(activity
					.getString(StringIds.bh_downloadTaskNumber),
					downloadCursor.getCount()));
		}
	}
    }

    public void handleTaskAction(View container, DownloadInfo info) {
	int status = info.status;

	DebugLog.debug("cj", "download " + info.id + " status" + status);
	// The pending icon is shown before any request is sent.
	ImageView statusIcon = (ImageView) container.findViewById(ResourceIds.pause_resume_tag);
	if (statusIcon != null) {
	    statusIcon.setImageDrawable(activity.getResources().getDrawable(DrawableIds.load_state_pending1));
	}
	container.invalidate();

	// Check order decides the action. 190 and 192 pause, paused statuses resume, and 194 does
	// nothing. Among finished statuses only failed ones resume; 199 resumes.
	if (status == 190) {
	    // pause task
	    DownloadStatus.pauseDownload(activity.getContentResolver(), info.id);
	} else if (status == 192) {
		DownloadStatus.pauseDownload(activity.getContentResolver(), info.id);
	} else if (DownloadStatus.isStatusPaused(status)) {
	    // resume
	    DownloadStatus.resumeDownload(activity.getContentResolver(), info.id);
	} else if (status == 194) {
	    // nothing to do
	} else if (DownloadStatus.isStatusCompleted(info.status)) {
	    // failed, resume
	    if (DownloadStatus.isStatusError(info.status)) {
		DownloadStatus.resumeDownload(activity.getContentResolver(), info.id);
	    } else {
		// A finished, non-failed status not matched above sends no request; the row is only made
		// clickable.
		container.setClickable(true);
		DebugLog.debug("cj", "Unknown status");
	    }
	} else if (status == 199) {
	    DownloadStatus.resumeDownload(activity.getContentResolver(), info.id);
	}
	DebugLog.debug("cj", "status change finished");
    }

    /**
     * Add Main List view and other view to wrapper
     */
    @Override
    public void attachToContent(ViewGroup contentWrapper) {
    	if (listView != null) {
    	    ViewGroup p = (ViewGroup) mainView.getParent();
    	    if (p != contentWrapper) {
    	    	if (p != null) {
    	    	    DebugLog.warn("Tab", "mListaView already has a parent in attachTabToContentView!");
    	    	    p.removeView(mainView);
    	    	}
    	    	contentWrapper.addView(mainView);
    	    } else {
    	    	DebugLog.warn("Tab", "mMainView is already attached to wrapper in attachTabToContentView!");
    	    }
    	    contentWrapper.requestFocus();
    	    contentWrapper.requestFocusFromTouch();
    	}
    }

    @Override
    public void reload() {
    }

    @Override
    public void detachFromContent(ViewGroup contentWrapper) {
	if (mainView != null) {
	    contentWrapper.removeView(mainView);
	}
    }

    /** Unregisters the count observer; the activity calls this when it is destroyed. */
    public void release() {
	if (downloadObserver != null) {
	    activity.getContentResolver().unregisterContentObserver(downloadObserver);
	}
    }


    @Override
    public boolean canReload() {
	return false;
    }

    @Override
    public boolean hasContent() {
	return false;
    }

    @Override
    public void onDismiss() {
	DebugLog.debug("cb", "popup menu dismiss");
	if (popupProvider != null) {
	    final CustomDialog dialog = popupProvider.getDialog();
	    // 如果点击菜单弹出对话框（对话框能够影响任务的状态），弹窗消失后我们仍然监视内容变化，一直到对话框消失为止
	    if (dialog != null && dialog.isShowing()) {
		// This tab then receives the dialog's dismissal in onDismiss(DialogInterface), which
		// removes the observer.
		dialog.setOnDismissListener(this);
	    } else if (popupObserver != null) {
		// 没有任何对话框弹出，我们认为任务状态不会改变，这段时间内我们不应该再监视了
		DebugLog.debug("cb", "unregister");
		activity.getContentResolver().unregisterContentObserver(popupObserver);
		popupObserver = null;
	    }
	}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// The row id is used to look the download up again; a missing row is ignored.
	DownloadInfo info = DownloadStatus.queryDownloadInfo(activity, id);

	if (info != null) {
	    if (DownloadStatus.isStatusSuccess(info.status)) {
		DownloadLauncher.installDownload(activity, info.id, info.filePath);
	    } else {
		handleTaskAction(view, info);
	    }
	}
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
	DebugLog.debug("cb", "dialog dismiss");
	// Ends the watch kept running in the popup's onDismiss once the confirm dialog closes.
	if (popupObserver != null) {
	    DebugLog.debug("cb", "unregister");
	    activity.getContentResolver().unregisterContentObserver(popupObserver);
	    popupObserver = null;
	}
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
	DownloadInfo info = DownloadStatus.queryDownloadInfo(activity, id);
	boolean result = false;

	if (info == null) {
	    result = false;
	} else {
	    result = true;
	    // Every item carries the row id, which DownloadMenuListener reads back to look up the
	    // download again.
	    ContextDialog menu = new ContextDialog(activity);
	    menu.setItemListener(new DownloadMenuListener(this));
	    // Checks run in order, so an error status gets restart and cancel even if another check
	    // below would also match it.
	    if (DownloadStatus.isStatusError(info.status)) {
		menu.addItem(StringIds.bh_reDownload, DrawableIds.download_restart, id);
		menu.addItem(StringIds.bh_cancelDownload, DrawableIds.download_menu_cancel, id);
	    } else if (DownloadStatus.isStatusSuccess(info.status)) {
		menu.addItem(StringIds.bh_installDownload, DrawableIds.download_menu_open, id);
		menu.addItem(StringIds.bh_deleteDownload, DrawableIds.menu_item_clear_new, id);
		menu.addItem(StringIds.bh_reDownload, DrawableIds.download_restart, id);
	    } else if (DownloadStatus.isStatusPaused(info.status)) {
		menu.addItem(StringIds.bh_resumeDownload, DrawableIds.download_resume, id);
		menu.addItem(StringIds.bh_cancelDownload, DrawableIds.download_menu_cancel, id);
	    } else if (DownloadStatus.isDownloadingStatus(info.status)) {
		menu.addItem(StringIds.bh_pauseDownload, DrawableIds.download_pause, id);
		menu.addItem(StringIds.bh_cancelDownload, DrawableIds.download_menu_cancel, id);
	    } else {
		menu.addItem(StringIds.bh_reDownload, DrawableIds.download_restart, id);
		menu.addItem(StringIds.bh_cancelDownload, DrawableIds.download_menu_cancel, id);
	    }

	    // 注册下载监视器
	    if (!DownloadStatus.isStatusCompleted(info.status)) {
		Uri downloadUri = ContentUris.withAppendedId(DownloadStatus.appstoreUri, info.id);
		if (popupObserver != null) {
		    activity.getContentResolver().unregisterContentObserver(popupObserver);
		}
		popupObserver = new DownloadObserver(this, new PopupDismissCallback(this, downloadUri, menu));
		activity.getContentResolver().registerContentObserver(downloadUri, true, popupObserver);
	    }

	    menu.show();
	}

	return result;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
    

    @Override
    public void onScrollStateChanged(AbsListView arg0, int arg1) {
	// do nothing
    }

}
