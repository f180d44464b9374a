/*
 * Shows read-later entries in an expandable list backed by a cursor over
 * ReadLaterContract.CONTENT_URI. onCreate reads stored first-run and user-name preferences, then
 * either shows the login view or loads the list at once. Opening, marking read and deleting an
 * entry each write to the provider and call notifyChange on the content URI, then pass the change
 * to the controller shared through ReadLaterManager. The controller reports back through
 * onListUpdated and onItemUpdated. The content observer made in loadList is unregistered in
 * onPause and registered again in onResume when logged in; onDestroy releases it with the cursor
 * and listeners.
 */
package com.qihoo360.browser.readlater;

import android.app.ExpandableListActivity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.LoginListener;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.downloads.DownloadConfig;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo360.browser.util.NightModeOverlay;

import java.util.ArrayList;

public class ReadLaterListActivity extends ExpandableListActivity implements
        View.OnCreateContextMenuListener, AbsListView.OnScrollListener, ReadLaterListener {

    private static final String TAG = ReadLaterListActivity.class
            .getSimpleName();

    ExpandableListView expandableListView;

    ReadLaterAdapter adapter;

    ReadLaterController controller;

    /**
     * Owned by this activity from loadList on, and closed in onDestroy.
     */
    private Cursor cursor;

    /**
     * Created in loadList, so it is null while only the login view has been shown; onPause,
     * onResume and onDestroy test for that.
     */
    private ReadLaterObserver observer;

    private LoginListener loginListener;

    PopupWindow popupWindow;

    View noLoginView;

    boolean refreshFlag = false;

    boolean userChanged = false;

    /**
     * Value of first_time as read before checkFirstTime clears it, so onCreate still sees true on
     * the first launch.
     */
    private boolean firstTime = false;

    boolean loginListenerAttached = false;

    private ContextDialog contextDialog = null;

    /**
     * Set when onListUpdated hands a server list to LoadListTask.
     */
    boolean syncing = false;

    private String pendingUrl = null;

    private void setListState(int offset_changed) {

    }

    /**
     * Works only for entries with a positive row id. The row is deleted through its id URI, but
     * the change is announced on the table URI, so the observer and cursors on the whole list hear
     * it.
     */
    void deleteItem(long packedPosition) {
        ReadLaterItem item = (ReadLaterItem) adapter.getItemForPackedPosition(packedPosition);
        if (item != null && item.id > 0) {
            StatsManager.getInstance().add(StatCodes.deleteOneRecord, 1);
            getContentResolver().delete( ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI,item.id), null, null);
            getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);

            // The entry with this fixed URL is not sent to the controller; deleting it instead
            // clears help_exist, which checkFirstTime sets to true.
            if (!item.url.equals("http://browser.example/readlater/index.php")){
                controller.deleteItem(item.url);
            } else {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
                if (prefs.getBoolean("help_exist", false)) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("help_exist", false);
                    editor.commit();
                }
            }
        }
    }

    /**
     * Each RefreshState is tested on its own. RLRefreshing builds a new popup and shows a toast.
     * Success rewrites the popup text only while it is showing. Error does nothing, not even the
     * toast, until a popup exists. Ongoing only shows a toast.
     */
    void setRefreshState(RefreshState loadingState) {
        View loadingView;
        if (loadingState == RefreshState.RLRefreshing) {
            loadingView = LayoutInflater.from(this).inflate(R.layout.read_later_progressbar, null);
            popupWindow = new PopupWindow(loadingView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(false);
            popupWindow.setAnimationStyle(R.style.rl_popipwindow_anim_style);
            Toast.makeText(this, R.string.read_later_refreshing, Toast.LENGTH_SHORT).show();

        }

        if (loadingState == RefreshState.RLRefreshSuccess) {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    TextView progressbarText = (TextView) popupWindow.getContentView().findViewById(R.id.rl_progressbar_text);
                    progressbarText.setVisibility(View.VISIBLE);
                    progressbarText.setText(R.string.read_later_refreshing_success);
                }
            }
            Toast.makeText(this, R.string.read_later_refreshing_success, Toast.LENGTH_SHORT).show();
        }

        if (null != popupWindow && loadingState == RefreshState.RLRefreshError) {
            TextView progressbarText = (TextView) popupWindow.getContentView().findViewById(R.id.rl_progressbar_text);
            progressbarText.setVisibility(View.VISIBLE);
            progressbarText.setText(R.string.read_later_refreshing_error);
            Toast.makeText(this, R.string.read_later_refreshing_error, Toast.LENGTH_SHORT).show();
        }

        if (loadingState == RefreshState.RLRefreshOngoing) {
            Toast.makeText(this, R.string.read_later_refreshing_ongoing, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compares the MD5 of the logged-in user name with the hash saved under user_name. When none
     * is saved or the two differ, it saves the new hash, sets userChanged and returns true; a null
     * hash counts as no change.
     */
    private boolean checkUserChanged() {
        boolean isUserChange = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String prevUserName = prefs.getString("user_name", null);
        String currentUserName = Md5Utils.md5(LoginManager.getInstance().getUserName());
        if (currentUserName != null && (prevUserName == null || !prevUserName.equals(currentUserName))) {
            setListState(0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("user_name", currentUserName);
            editor.commit();
            userChanged = true;
        } else {
            isUserChange = false;
        }
        return isUserChange;
    }

    /**
     * first_time defaults to true, so a fresh install takes the branch, which clears it and sets
     * help_exist to true.
     */
    private void checkFirstTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        firstTime = prefs.getBoolean("first_time", true);
        if (firstTime || userChanged) {
            setListState(0);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("first_time", false);
            editor.putBoolean("help_exist", true);
            editor.commit();
        }
    }

    /**
     * Registers loginListener before showing the login view, and keeps the url and title extras of
     * the starting intent in the package fields below.
     */
    private void setupLoginViews() {
        loginListenerAttached = false;
        LoginManager.getInstance().addLoginListener(loginListener);
        loginListenerAttached = true;
        noLoginView.setVisibility(View.VISIBLE);
        noLoginView.findViewById(R.id.login).setOnClickListener(new LoginOrSyncClickListener(this));
        noLoginView.findViewById(R.id.rl_back_nologin).setOnClickListener(new FinishClickListener(this));

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
    }

    String url = null;
    String title = null;

    /** The account, while logged in */
    LoginManager getAccount() {
        // Returns the LoginManager singleton itself, not a separate account object, or null when
        // logged out.
        return LoginManager.getInstance().isLoggedIn() ? LoginManager.getInstance() : null;
    }

    /** Shows the list, if the login view stood in its place, and syncs it with the server. */
    void startSync() {
        // A null adapter means loadList has not run because the login view was shown instead.
        if (adapter == null) {
            loadList();
        }
        // Registered before sync so this activity's callbacks are attached when the sync starts.
        controller.addListener(this);
        controller.sync();
    }

    /** Fetches the list of the user now logged in. */
    void reloadData(int state) {
        setListState(state);
        controller.refresh();
    }

    final void loadList() {
        // Reads all nine columns with no filter or sort order, so the adapter gets every row in
        // the order SQLite returns them.
        cursor = getContentResolver().query(ReadLaterContract.CONTENT_URI,
                new String[] { "_id", "title", "url", "txturl", "status",
                        "type", "addtime", "changetime",
                        "requestpending" }, null, null, null);
        adapter = new ReadLaterAdapter(getApplicationContext(), cursor);
        setListAdapter(adapter);
        expandableListView = (ExpandableListView) findViewById(android.R.id.list);
        expandableListView.setGroupIndicator(null);

        // Posted to run on the UI thread after the current call returns, in addition to the
        // immediate expandGroup(0) below.
        expandableListView.post(new ExpandGroupTask(this));


        View backButton = findViewById(R.id.rl_back);
        View addButton = findViewById(R.id.add_page);
        View syncButton = findViewById(R.id.refresh);
        backButton.setOnClickListener(new CloseClickListener(this));

        WebFrame tab = ReadLaterManager.getInstance().getCurrentFrame();
        // pages that cannot be saved for later disable the add button
        if (tab == null || tab.getCurrentUrl() == null || BrowserUtils.isBlankUrl(tab.getCurrentUrl())
                || BrowserUtils.isFileUrl(tab.getCurrentUrl()) || BrowserUtils.isErrorPage(tab.getCurrentUrl())) {
            addButton.setClickable(false);
            addButton.setEnabled(false);
            if (addButton instanceof TextView) {
            }
        }

        // The listener is attached even when the button is disabled; a disabled, unclickable view
        // delivers no clicks.
        addButton.setOnClickListener(new AddPageClickListener(this, addButton));
        syncButton.setOnClickListener(new SyncClickListener(this, syncButton));
        observer = new ReadLaterObserver(this, ReadLaterContract.CONTENT_URI);
        // notifyForDescendants is true, so changes announced on row URIs such as
        // .../readlaterlistitem/7 reach the observer as well as those on the table URI.
        getContentResolver().registerContentObserver(ReadLaterContract.CONTENT_URI, true, observer);

        expandableListView.expandGroup(0);

    }


    /**
     * Returns the ConnectivityManager type constant of the active network, or null when there is
     * no connectivity service or no active network; onChildClick treats null as offline.
     */
    public Integer getNetworkType() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            Logger.error("DownloadManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        if (activeInfo == null) {
            if (DownloadConfig.DEBUG) {
                Logger.debug("DownloadManager", "network is not available");
            }
            return null;
        }
        return Integer.valueOf(activeInfo.getType());
    }


    @Override
    public void onItemUpdated(ReadLaterItem item, int code, int operation) {
        // Only operation 0 is handled, and the switch has only a default branch, so every result
        // code clears requestpending on the item's row.
        if (operation == 0) {
            switch (code) {

            default:
                ContentValues values = new ContentValues();
                values.put("requestpending", 0);
                getContentResolver().update(ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI, item.id), values, null, null);
                getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);
            }
        }
    }

    @Override
    public void onListUpdated(ArrayList list, int operation) {
        // A successful list (operation 0, non-null) goes to LoadListTask; anything else shows the
        // error state.
        if (operation == 0 && list != null) {
            syncing = true;
            new LoadListTask(this).execute(list);
        } else {
            setRefreshState(RefreshState.RLRefreshError);
            // new Handler() binds to the calling thread's Looper, so this branch must run on a
            // thread that has one; DismissLoadingRunnable runs after 1000 ms.
            new Handler().postDelayed(new DismissLoadingRunnable(this), 1000);
        }
    }

    @Override
    public void closeContextMenu() {
        // Overrides Activity.closeContextMenu to close the ContextDialog used in place of the
        // system menu.
        if (contextDialog != null && contextDialog.isShowing()) {
            contextDialog.dismiss();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        // With no cursor or an empty adapter it returns false so default handling runs; otherwise
        // the click is consumed, even for a null item.
        if (cursor != null && !adapter.isEmpty()) {
            ReadLaterItem item = (ReadLaterItem) adapter.getChild(groupPosition,
                    childPosition);

            // Both the unread (0) and read (1) branches open the URL through this app's package
            // with a BROWSABLE view intent in a new task.
            if (item != null && item.status == 0) {
                // 未读
                StatsManager.getInstance().add(StatCodes.clickUnreadRecordOpenPage, 1);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getPackageName())
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.parse(item.url));
                startActivity(intent);

                // mark the item as read
                if (this.getNetworkType() != null) {
                    ContentValues values = new ContentValues();
                    values.put("status", 1);
                    getContentResolver().update(ContentUris.withAppendedId(ReadLaterContract.CONTENT_URI, item.id), values, null, null);
                    getContentResolver().notifyChange(ReadLaterContract.CONTENT_URI, null);

                    controller.updateStatus(item.url, true);
                }
            }
            // A separate if rather than else: the in-memory item keeps status 0 after the update
            // above, so an unread entry is not opened twice.
            if (item != null && item.status == 1) {
                // 已读
                StatsManager.getInstance().add(StatCodes.clickReadRecordOpenPage, 1);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(getPackageName())
                        .addCategory(Intent.CATEGORY_BROWSABLE)
                        .setData(Uri.parse(item.url));
                startActivity(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to come before setContentView, which would otherwise make it
        // throw.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.readlater_list);

        Drawable wallpaper = SettingsPrefs.getWallpaperDrawable(this);
        getWindow().getDecorView().setBackgroundDrawable(wallpaper);


        // Both checks must run before the login decision below, which reads firstTime and
        // userChanged.
        checkFirstTime();
        checkUserChanged();

        noLoginView = findViewById(R.id.read_later_no_login);

        controller = ReadLaterManager.getInstance().getController();

        loginListener = new UserStateListener(this);
        // The login view is shown when logged out, on the first launch, or after a different user
        // logged in; only otherwise is the list loaded now.
        if(!LoginManager.getInstance().isLoggedIn() || firstTime || this.userChanged) {
            setupLoginViews();
        } else {
            loadList();
        }
        registerForContextMenu(getExpandableListView());
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
        if (adapter == null || adapter.isEmpty() || adapter.getItemForPackedPosition(info.packedPosition) != null) {
            // Instead of filling the system menu, shows a ContextDialog with six actions, each
            // tagged with the packed position of the pressed entry; ContextMenuCallback handles
            // the choice.
            ContextDialog dialog = contextDialog = new ContextDialog(this);
            dialog.setItemListener(new ContextMenuCallback(this));
            final ReadLaterItem item = (ReadLaterItem)adapter.getItemForPackedPosition(info.packedPosition);
            Long packedPosition = info.packedPosition;
            dialog.addItem(R.string.contextmenu_openlink_newwindow,
                    R.drawable.open_tab_forward, packedPosition);
            dialog.addItem(R.string.contextmenu_openlink_background,
                    R.drawable.open_tab_background, packedPosition);
            dialog.addItem(R.string.contextmenu_add_quicklink,
                    R.drawable.add_to_fast_link, packedPosition);
            dialog.addItem(R.string.contextmenu_add_bookmark,
                    R.drawable.add_to_local_collection, packedPosition);
            dialog.addItem(R.string.contextmenu_delte,
                    R.drawable.delete_link, packedPosition);
            dialog.addItem(R.string.contextmenu_copy,
                    R.drawable.copy_link, packedPosition);


            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor and observer exist only if loadList ran, hence the null checks.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer) ;
        }

        // controller is set in onCreate, so it is non-null here even when the list was never
        // loaded.
        controller.removeListener(this);
        LoginManager.getInstance().removeLoginListener(loginListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume: the observer is off while the screen is paused.
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer) ;
        }
    }

    @Override
    protected void onResume() {

        BrowserSettings browserSetting = BrowserSettings.getInstance();
        // The night mask is applied or removed before super.onResume on every resume, so a setting
        // changed elsewhere takes effect on return.
        if (browserSetting.isNightMode()) {
            NightModeOverlay.addNightMask(this, getWindow().getDecorView());
        } else {
            NightModeOverlay.removeNightMask(this, getWindow().getDecorView());
        }

        super.onResume();

        // Registers again only for a logged-in user that has an observer from loadList.
        if (LoginManager.getInstance().isLoggedIn() && observer != null) {
            getContentResolver().registerContentObserver(ReadLaterContract.CONTENT_URI, true, observer) ;
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Maps scroll states to adapter display modes: idle 0, touch scroll 1, fling 2; other
        // states leave the mode unchanged.
        switch(scrollState) {
        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            adapter.setDisplayMode(0); 
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            adapter.setDisplayMode(1); 
            break;
        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
            adapter.setDisplayMode(2); 
            break;
        default:
            break;
        }
    }

}
