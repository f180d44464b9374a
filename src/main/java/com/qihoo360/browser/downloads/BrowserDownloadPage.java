/*
 * Shows the rows of the downloads content provider in an expandable list and acts on them from a
 * context dialog, child clicks and bottom-bar buttons. A single cursor, newest id first, is shared
 * by the adapter and every action method. A long press or a click first leaves that cursor on a
 * row. The action methods then read status, id, title or path from whatever row the cursor points
 * at, so they must run while it still points there. Content observers watch the whole table and,
 * while a context menu is open, one unfinished row. onResume prunes finished rows whose file is
 * gone, and onDestroy unregisters the table observer and closes the cursor.
 */
package com.qihoo360.browser.downloads;

import android.app.ExpandableListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.NightModeOverlay;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

public class BrowserDownloadPage extends ExpandableListActivity {

    ExpandableListView listView;
    DownloadListAdapter adapter;
    private LinearLayout bottomBar;
    
    /**
     * Shared cursor; when the query fails it stays null and every action method returns early.
     */
    Cursor cursor;
    /**
     * Watches only the row whose context menu was last opened for an unfinished download; onPause
     * unregisters it.
     */
    ContentObserver menuObserver;
    private ContentObserver downloadObserver;
    DownloadManager downloadManager;
    
    /**
     * Column indexes are resolved once in onCreate and are meaningful only while cursor is
     * non-null.
     */
    int titleColumn;
    int hintColumn;
    int idColumn;
    private int statusColumn;
    private int totalBytesColumn;
    private int dataColumn;
    private int lastModColumn;
    
    /**
     * Kept so that a new long press or closeContextMenu can dismiss the dialog already on screen.
     */
    private ContextDialog contextMenuDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug("BrowserDownloadPage", "call onCreate");
        
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.browser_downloads_page);
        View downloadView = findViewById(R.id.download_page);
        downloadView.setBackgroundDrawable(SettingsPrefs.getWallpaperDrawable(this));
        
        bottomBar = (LinearLayout)findViewById(R.id.bottom);
        listView = (ExpandableListView) findViewById(android.R.id.list);
        View deleteBtn = findViewById(R.id.download_page_delete);
        View backBtn = findViewById(R.id.download_page_back);
        
        startService(new Intent(this, DownloadService.class));
        downloadManager = new DownloadManager(getContentResolver(), getPackageName());
        
        // The projection must include visibility and notificationpackage, because makeVisible and
        // sendDownloadIntent look them up with getColumnIndexOrThrow and would throw without them.
        cursor = getContentResolver().query(DownloadsUris.CONTENT_URI, new String[] { 
                "_id",
                "title",
                "status", 
                "total_bytes",
                "current_bytes",
                "description",
                "notificationpackage",
                "lastmod",
                "visibility",
                "_data",
                "mimetype",
                "hint",
                "security_level"
                }, null, null, "_id DESC");
        
        // A null cursor leaves the adapter unset, but the back and delete listeners below are
        // still attached.
        if (cursor != null) {
            statusColumn = cursor.getColumnIndexOrThrow("status");
            idColumn = cursor.getColumnIndexOrThrow("_id");
            titleColumn = cursor.getColumnIndexOrThrow("title");
            hintColumn = cursor.getColumnIndexOrThrow("hint");
            totalBytesColumn = cursor.getColumnIndexOrThrow("total_bytes");
            dataColumn = cursor.getColumnIndexOrThrow("_data");
            lastModColumn = cursor.getColumnIndexOrThrow("lastmod");
            
            final Uri contentUri = DownloadsUris.CONTENT_URI;

            // Drops any earlier table observer so only one stays registered.
            if (downloadObserver != null) {
                getContentResolver().unregisterContentObserver(downloadObserver);
            }
            downloadObserver = new DownloadStatusObserver(this, contentUri);
            // notifyForDescendants is false, so this observer fires only for changes reported on
            // CONTENT_URI itself, not on per-row URIs.
            getContentResolver().registerContentObserver(contentUri, false, downloadObserver);
            
            cursor.moveToFirst();
            
            adapter = new DownloadListAdapter(this, cursor, cursor.getColumnIndexOrThrow("status"));
            setListAdapter(adapter);
            
            listView.setOnCreateContextMenuListener(this);
            listView.setGroupIndicator(null);
            listView.setDivider(null);
            
            // With zero rows the delete button starts disabled.
            if(cursor.getCount() == 0){
            	setDeleteEnabled(false);
            } else {
            	setDeleteEnabled(true);
            }

            // Posted to the list's queue, so the refresh runs after onCreate has returned.
            listView.post(new Runnable() {
                public void run() {
                  adapter.notifyDataSetChanged();
                }
            });
           
        }
        
        deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no cursor or no rows the click does nothing; otherwise the clear-all
				// confirmation opens.
				if(cursor == null || cursor.getCount() == 0){
            	}else{
            		showClearAllDialog();
            	}
				
			}
		});
        
        backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
    }

    /**
     * The long-press statistic is counted even when the list is empty. After that the method
     * positions the shared cursor on the pressed row and builds a menu whose items depend on that
     * row's status.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	StatsManager.getInstance().add(StatCodes.longPressDownloadTask, 1);
    	
        if (cursor == null || adapter.isEmpty()) {
            return;
        }
        
        // The cast assumes the menu comes from the expandable list, which delivers
        // ExpandableListContextMenuInfo.
        final long packedPosition = ((ExpandableListView.ExpandableListContextMenuInfo) menuInfo).packedPosition;
        
        if (adapter.moveCursorToPackedPosition(packedPosition) && !cursor.isBeforeFirst() && !cursor.isAfterLast()) {
            // Stored only when the cursor landed on a real row.
            this.packedPosition = packedPosition;
            
            if (contextMenuDialog != null && contextMenuDialog.isShowing()) {
                contextMenuDialog.dismiss();
            }
            contextMenuDialog = new ContextDialog(this);
            // The title falls back to the hint column when empty.
            String title = cursor.getString(titleColumn);
            if (TextUtils.isEmpty(title)) {
                title = cursor.getString(hintColumn);
            }
            // Defaults to "Unknown file" string
            if (TextUtils.isEmpty(title)) {
                title = this.getString(R.string.download_unknown_title);
            }
            contextMenuDialog.setTitle(title);
            int status = cursor.getInt(statusColumn);
            // Finished rows get delete, info, restart and rename; error rows get clear and
            // restart; any other status gets the branch below.
            if (DownloadsUris.isStatusSuccess(status)) {
            	contextMenuDialog.addItem(R.string.download_delete, R.drawable.menu_item_clear_new, "");
                contextMenuDialog.addItem(R.string.download_file_info, R.drawable.download_file_info,
                        "");
                contextMenuDialog.addItem(R.string.download_restart, R.drawable.download_restart, "");
                contextMenuDialog.addItem(R.string.download_menu_rename,
                        R.drawable.menu_item_rename, "");
            } else if (DownloadsUris.isStatusError(status)) {
                contextMenuDialog.addItem(R.string.download_menu_clear, R.drawable.skin_delele_d, "");
                contextMenuDialog.addItem(R.string.download_restart, R.drawable.download_restart, "");
            } else {
            	// Replaces any earlier per-row observer with one on this row's own URI, so at most
            	// one row is watched at a time.
            	Uri uri = ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, cursor.getLong(idColumn));
            	if (menuObserver != null) {
                    getContentResolver().unregisterContentObserver(menuObserver);
                }
            	menuObserver = new DownloadStatusObserver(this, uri);
                getContentResolver().registerContentObserver(uri, false, menuObserver);
                // Statuses 193 and 194 add resume; 192, 190, 197 and 198 add pause; every
                // unfinished status also gets cancel.
                if (status == 193 || status == 194) {
                    contextMenuDialog.addItem(R.string.download_resume, R.drawable.download_resume, "");
                } else if (status == 192 || status == 190 || status == 197 || status == 198) {
                    contextMenuDialog.addItem(R.string.download_pause, R.drawable.download_pause, "");
                }
                contextMenuDialog.addItem(R.string.download_menu_cancel, R.drawable.download_menu_cancel,
                        "");
            }
            contextMenuDialog.setItemListener(new DownloadMenuListener(this));
            contextMenuDialog.show();
        }
    }

    /**
     * Builds bold-labelled HTML lines for name, size, folder and short date. The folder is the
     * fixed download directory under external storage, not the row's _data path. If an exception
     * occurs, whatever text was built before it is returned, which is empty when the failure comes
     * before the first label.
     */
    CharSequence buildFileInfoText(Cursor cursor) {
        String sizeText = "";
        String fileName = "";
        String msgText = "";

        try {
            fileName = cursor.getString(titleColumn) == null ? "" : cursor.getString(titleColumn);

            // total_bytes becomes a readable size in units such as KB or MB.
            sizeText = Formatter.formatFileSize(this, cursor.getLong(totalBytesColumn));
            String fileFullPath = Environment.getExternalStorageDirectory() != null ? Environment.getExternalStorageDirectory().getPath() + "/qihoo_browser/download" : "/qihoo_browser/download";
            long lastMod = cursor.getLong(lastModColumn);
            // lastmod is used as milliseconds since the epoch.
            Date date = new Date(lastMod);

            java.text.DateFormat dateFormat = java.text.DateFormat
                    .getDateInstance(java.text.DateFormat.SHORT);
            String lastModifytime = dateFormat.format(date);

            msgText = "<b>" + getResources().getString(R.string.download_menu_fileinfo_filename)
                    + "</b>" + fileName + "<br>";
            msgText += "<b>"
                    + getResources().getString(R.string.download_menu_fileinfo_filesize) + "</b>"
                    + sizeText + "<br>";
            msgText += "<b>"
                    + getResources().getString(R.string.download_menu_fileinfo_filepath) + "</b>"
                    + fileFullPath + "<br>";
            msgText += "<b>"
                    + getResources().getString(R.string.download_menu_fileinfo_lastmodifydate)
                    + "</b>" + lastModifytime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Html.fromHtml(msgText);
    }

    /**
     * Only the table observer is removed here; the per-row observer is handled in onPause.
     */
    @Override
    protected void onDestroy() {
        Logger.debug("BrowserDownloadPage", "call onDestory");
        
        super.onDestroy();
        
        if (downloadObserver != null) 
            getContentResolver().unregisterContentObserver(downloadObserver);
        if (cursor != null && cursor.isClosed() == false) {
            cursor.close();
            Logger.debug("BrowserDownloadPage", "closed mDownloadCursor!");
        }
    }

    /**
     * Nothing is done unless a per-row observer has been created by a context menu.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (menuObserver != null) {
            getContentResolver().unregisterContentObserver(menuObserver);
            adapter.release();
        }
    }

    /**
     * 清理文件已经被删除了的下载记录
     */
    @Override
    protected void onResume() {
        // The night mask is added or removed before super.onResume, on every resume.
        if (BrowserSettings.getInstance().isNightMode()) {
            NightModeOverlay.addNightMask(this, getWindow().getDecorView());
        } else {
            NightModeOverlay.removeNightMask(this, getWindow().getDecorView());
        }
        super.onResume();

        // Only finished rows with a non-empty _data path whose file no longer exists are
        // collected. For example, missing ids 5 and 9 give "_id = '5' OR _id = '9'", removed in
        // one delete call. The loop leaves the cursor after the last row, which the action
        // methods' isAfterLast checks reject until it is moved again.
        if (cursor != null) {
            cursor.moveToFirst();
            String missingFilesWhere = null;
            while (!cursor.isAfterLast()) {
                int status = cursor.getInt(statusColumn);
                if (DownloadsUris.isStatusSuccess(status)) {
                    int dataColumn = cursor.getColumnIndexOrThrow("_data");
                    String path = cursor.getString(dataColumn);
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        if (!file.exists()) {
                            long rowId = cursor.getLong(idColumn);
                            if (missingFilesWhere == null) {
                                missingFilesWhere = "_id = '" + rowId + "'";
                            } else {
                                missingFilesWhere = missingFilesWhere + " OR _id = '" + rowId + "'";
                            }
                        }
                    }
                }
                cursor.moveToNext();
            }
            if (missingFilesWhere != null) {
                getContentResolver().delete(DownloadsUris.CONTENT_URI, missingFilesWhere, null);
            }
        }
    }

    /**
     * Returns false when there is no row to act on. Otherwise it returns true after clearing the
     * row's visibility flag and choosing an action from the cursor's current status.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    	StatsManager.getInstance().add(StatCodes.downloadTasksClick, 1);
    	
        if (cursor == null || adapter.isEmpty() || !adapter.isValidChild(groupPosition, childPosition) || 
                cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return false;
        }
        
        makeVisible();
        
        int status = cursor.getInt(statusColumn);
        if (DownloadsUris.isStatusSuccess(status)) {
            // Finished downloads need no action here.
        } else if (status == 193 
                || status == 194 
                || status == 199) {
        	pauseOrResumeDownload(false);
        } else if (status == 192 
                || status == 190
                || status == 197) {
        	pauseOrResumeDownload(true);
        } else if (status == 195) {
        	ConnectivityManager connManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        	NetworkInfo info = connManager.getActiveNetworkInfo();
        	if(info != null)
        		pauseOrResumeDownload(false);
        	else
        		Toast.makeText(BrowserDownloadPage.this, R.string.download_pending_network, Toast.LENGTH_SHORT).show();
        } else if (DownloadsUris.isInProgress(status)) {
        	restartDownload();
        }
        return true;
    }

    /**
     * Resets the visibility of a completed download from 1 to 0.
     */
    final void makeVisible() {
        // The visibility column is looked up by name on each call, and the update targets this
        // row's own URI, so other rows are untouched.
        int status = cursor.getInt(statusColumn);
        int visibilityColumnId = cursor.getColumnIndexOrThrow("visibility");
        int visibility = cursor.getInt(visibilityColumnId);
        if (DownloadsUris.isStatusSuccess(status) &&
                visibility == 1) {
            ContentValues values = new ContentValues();
            values.put("visibility", 0);
            getContentResolver().update(
                    ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, cursor.getLong(idColumn)),
                    values, null, null);
        }
    }

    /**
     * Overrides the activity's menu closing so that it dismisses the custom context dialog
     * instead.
     */
    @Override
    public void closeContextMenu() {
        if (contextMenuDialog != null && contextMenuDialog.isShowing()) {
            contextMenuDialog.dismiss();
        }
    }

    /**
     * Packed group/child position of the last long-pressed row, set only when that row was valid.
     */
    long packedPosition;

    void setDeleteEnabled(boolean enabled){
    	// The button is found through the bottom bar on each call.
    	bottomBar.findViewById(R.id.download_page_delete).setEnabled(enabled);
    }

    /**
     * Removes one provider row by id, through the row's own URI.
     */
    void deleteDownload(long id) {
        getContentResolver().delete(ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id), null, null);
    }
    
    /**
     * Both checkbox states are restored from the "download_pref" preferences, where each defaults
     * to false. The confirm listener receives both boxes, so it sees the states at the moment OK
     * is pressed.
     */
    final void showClearAllDialog() {
        final CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.download_clean_up);
        
        View v = getLayoutInflater().inflate(R.layout.confirm_dialog_download_clear_all, null);
        
        SharedPreferences sharedPref = getSharedPreferences("download_pref", MODE_PRIVATE);
        final CheckBox cbDownloading = (CheckBox)v.findViewById(R.id.download_clear_downloading_checkbox);
        boolean downloadingChecked = sharedPref.getBoolean("download_pref_clear_downloading_checked", false);
        cbDownloading.setChecked(downloadingChecked);
        cbDownloading.setOnCheckedChangeListener(new ClearDownloadingCheckListener(this, sharedPref));
        final CheckBox cbDownloaded = (CheckBox)v.findViewById(R.id.download_clear_downloaded_checkbox);
        boolean downloadedChecked = sharedPref.getBoolean("download_pref_clear_downloaded_checked", false); 
        cbDownloaded.setChecked(downloadedChecked);
        cbDownloaded.setOnCheckedChangeListener(new ClearDownloadedCheckListener(this, sharedPref));
        
        // The listener is attached before this setChecked call, so it also receives this
        // programmatic check.
        if (!downloadingChecked && !downloadedChecked) {
        	cbDownloaded.setChecked(true);
        }
        
        dialog.setNegativeButton(R.string.cancel, new CancelClearDialogListener(this, dialog));
        dialog.setCustomView(v);
        dialog.setPositiveButton(R.string.ok, new ConfirmClearAllListener(this, cbDownloading, cbDownloaded, dialog));
        dialog.show();
    }

    /**
     * The path is read when the dialog opens, so later cursor moves do not change which file the
     * confirm listener gets.
     */
    final void showDeleteFileDialog() {
        if (adapter.isEmpty() || cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return;
        }
        String filePath = cursor.getString(dataColumn);
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.download_delete_file);
        dialog.setMessage(getString(R.string.download_delete_file_confirm, cursor.getString(titleColumn)));
        dialog.setNegativeButton(R.string.cancel, new DialogDismissListener(this, dialog));
        dialog.setPositiveButton(R.string.ok, new ConfirmDeleteFileListener(this, filePath, dialog));
        dialog.show();
    }

    /**
     * Broadcasts either ACTION_DELETE or the notification-clicked action with the row's URI as
     * data. The broadcast is limited to the package stored in the row's notificationpackage
     * column.
     */
    final void sendDownloadIntent(boolean delete) {
        if (cursor == null || adapter.isEmpty() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return;
        }
        int notificationPackageColumn = cursor.getColumnIndexOrThrow("notificationpackage");
        String notiPackage = cursor.getString(notificationPackageColumn);
        Intent intent = new Intent(delete ? Intent.ACTION_DELETE : "android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
        Uri contentUri = ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, cursor.getLong(idColumn));
        intent.setData(contentUri);
        intent.setPackage(notiPackage);
        sendBroadcast(intent);
    }

    /**
     * Only finished rows can be renamed; for others the method does nothing. The id and file are
     * captured when the dialog opens.
     */
    final void showRenameDialog() {
        if (adapter.isEmpty() || cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return;
        }

        int id = cursor.getInt(idColumn);
        int status = cursor.getInt(statusColumn);
        if (DownloadsUris.isStatusSuccess(status)) {
			CustomDialog dialog = new CustomDialog(this);
			dialog.setTitle(R.string.download_menu_rename);
			View v = dialog.getLayoutInflater().inflate(R.layout.browser_download_edit_text, null);
			final EditText fileName = (EditText) v.findViewById(R.id.download_file_name_txt);
			
			final TextView fileSize = (TextView)v.findViewById(R.id.download_file_size_txt);
			// The size view is hidden here even though it is filled in below.
			fileSize.setVisibility(View.GONE);
			fileName.setText(cursor.getString(titleColumn));
			fileSize.setText(cursor.getInt(totalBytesColumn) + "");
			dialog.setCustomView(v);
			final File file = new File(cursor.getString(dataColumn));//获取文件路径
			dialog.setNegativeButton(R.string.cancel, new CancelRenameListener(this, dialog));
			dialog.setPositiveButton(R.string.ok, new ConfirmRenameListener(this, dialog, fileName, file, id));
			dialog.show();
        }
    }
    /**
     * Pause passes the current row id as a one-element array.
     */
    final void pauseOrResumeDownload(boolean pause) {
        if (cursor == null || adapter.isEmpty() || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return;
        } else if (pause) {// pause download
            downloadManager.pauseDownloads(new long[]{cursor.getInt(idColumn)});
        } else {// resume download
            // Resume always starts the service first. resumeDownload is then called only when the
            // status is not 192, 190 or 198; for those statuses starting the service is all that
            // is done.
            startService(new Intent(this,DownloadService.class));
            if (!(cursor.getInt(statusColumn) == 192
                    || cursor.getInt(statusColumn) == 190 || cursor
                    .getInt(statusColumn) == 198)) {
                downloadManager.resumeDownload(cursor.getInt(idColumn));
            }
        }
    }

    /**
     * The restart goes through the download manager using the current row's id.
     */
    final void restartDownload() {
        // Does nothing without a valid current row.
        if (adapter.isEmpty() || cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) {
            return;
        } else {
            downloadManager.restartDownload(cursor.getInt(idColumn));
        }
    }

}
