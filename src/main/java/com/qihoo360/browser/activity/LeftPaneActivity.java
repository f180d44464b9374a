/*
 * Switches one shared ListView and footer between adapters for local bookmarks, history, online
 * bookmarks and recovery, clearing the old adapter before each bind. Tapping a button either opens
 * its pane or, when that pane is already open at its top level, closes it back to the button list.
 * Inside folders, the same tap instead goes up one level. MessageBus messages drive account sync,
 * refreshes and back navigation, and a content observer on the bookmarks URI feeds paneHandler.
 * Key events are handed to the parent activity.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.bookmark.BookmarkAdapter;
import com.qihoo360.browser.bookmark.BookmarkObserver;
import com.qihoo360.browser.bookmark.HistoryAdapter;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.bookmark.NetBookmarkAdapter;
import com.qihoo360.browser.bookmark.OnlineBookmarkManager;
import com.qihoo360.browser.bookmark.RecoverAdapter;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.provider.BrowserUris;
import com.qihoo360.browser.readlater.ReadLaterManager;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.LoginView;
import com.qihoo360.reader.ui.BrowserSwitcher;

/**
 * Side pane listing history, bookmarks, online bookmarks, read-later and ilike. paneShown is true
 * while one pane's list is open, and false on the main button list. notifyPaneChanged broadcasts
 * it as 10001.
 */
public class LeftPaneActivity extends Activity implements Handler.Callback, View.OnClickListener {

    /**
     * Each pane button is cast to LinearLayout by showPane, whose third child must be an
     * ImageView.
     */
    View historyButton;
    View bookmarkButton;
    private View onlineBookmarkButton;
    private View readLaterButton;
    private View ilikeButton;
    ListView listView;
    private HistoryAdapter historyAdapter;
    private BookmarkAdapter bookmarkAdapter;
    private NetBookmarkAdapter onlineBookmarkAdapter;
    private RecoverAdapter recoverAdapter;

    /**
     * The button of the open pane, or null after showMainPane.
     */
    View currentPane;

    /**
     * Starts true, but onCreate calls showMainPane, which sets it to false before any user input.
     */
    boolean paneShown = true;

    /**
     * The last tapped button. Comparing it with currentPane tells a second tap on an open pane
     * apart from a tap on a new one.
     */
    private View selectedButton;

    private View recoverHeader;

    private Handler paneHandler;

    private LoginView loginView;

    LinearLayout footer;

    private BookmarkObserver syncObserver;

    private CustomDialog syncDialog;

    /**
     * The id must belong to a view inside footer; otherwise the lookup returns null.
     */
    private void setButtonEnabled(int id, boolean enabled) {
        View button = footer.findViewById(id);
        button.setEnabled(enabled);
    }

    private void showPane(LinearLayout pane) {
        paneShown = true;
        footer.setVisibility(View.VISIBLE);
        // All five buttons are hidden first, and then the chosen one is shown again, so only its
        // header stays above the list.
        historyButton.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.GONE);
        readLaterButton.setVisibility(View.GONE);
        ilikeButton.setVisibility(View.GONE);
        onlineBookmarkButton.setVisibility(View.GONE);
        pane.setVisibility(View.VISIBLE);
        ImageView moreIcon = (ImageView)pane.getChildAt(2);
        moreIcon.setImageResource(R.drawable.left_pane_ic_upper);
        listView.setVisibility(View.VISIBLE);
        currentPane = pane;
        // Sent after paneShown and currentPane are set, so the broadcast carries true.
        notifyPaneChanged();
    }

    /**
     * show=true always opens the pane, while show=false toggles it. On the main list, a history
     * tap finds currentPane null and opens the pane; a second tap finds currentPane equal to
     * historyButton and closes it.
     */
    private void showHistory(boolean show) {
        // The old adapter and recover header are cleared first, so rows from the previous pane
        // never mix with history.
        listView.setAdapter((ListAdapter)null);
        removeRecoverHeader();
        if (show) {
            showPane((LinearLayout)historyButton);
            getHistoryAdapter().attachToList(listView, footer);
        } else {
            if (selectedButton == currentPane && paneShown) {
                showMainPane();
            } else {
                showPane((LinearLayout)historyButton);
                getHistoryAdapter().attachToList(listView, footer);
            }
        }
    }

    private void showBookmarks(boolean show) {
        listView.setAdapter((ListAdapter)null);
        removeRecoverHeader();
        if (show) {
            showPane((LinearLayout)bookmarkButton);
            getBookmarkAdapter().attachList(listView, footer);
        } else {
            // Inside a folder, a tap goes up one folder instead of closing the pane.
            if (!getBookmarkAdapter().isInFolder()
                    && selectedButton == currentPane
                    && paneShown) {
                showMainPane();
            } else {
                // Uses the field directly; initViews already set it, so it is not null here.
                if (bookmarkAdapter.isInFolder()) {
                    getBookmarkAdapter().navigateUp();
                } else {
                    showPane((LinearLayout)bookmarkButton);
                    getBookmarkAdapter().attachList(listView, footer);
                }
            }
        }
    }

    private final void initViews() {
        loginView = (LoginView)findViewById(R.id.login_view);
        footer = (LinearLayout)findViewById(R.id.footer);
        historyButton = findViewById(R.id.button_history);
        bookmarkButton = findViewById(R.id.button_bookmark);
        onlineBookmarkButton = findViewById(R.id.button_online_bookmark);
        readLaterButton = findViewById(R.id.button_readlater);
        ilikeButton = findViewById(R.id.button_ilike);
        listView = (ListView)findViewById(android.R.id.list);

        historyButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        onlineBookmarkButton.setOnClickListener(this);
        readLaterButton.setOnClickListener(this);
        ilikeButton.setOnClickListener(this);

        // These three adapters are built eagerly, while the history adapter is built only on first
        // use.
        bookmarkAdapter = new BookmarkAdapter(this);
        onlineBookmarkAdapter = new NetBookmarkAdapter(this);
        recoverAdapter = new RecoverAdapter(this);
        // Each id listed here is routed to handleMessage.
        MessageBus.getInstance().register(this,
                2000, 2001, 2002, 2003, 3301, 3001, 3000, 3113, 3214, 5002, 8003, 8004);

        // For a user already logged in, the avatar refreshes and a first sync is requested as the
        // pane is built.
        if (LoginManager.getInstance().isLoggedIn()) {
            loginView.refreshAvatar();
            requestSync();
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent and reused; showRecoverPane adds it and removeRecoverHeader
        // takes it out.
        recoverHeader = inflater.inflate(R.layout.recover_header, null);

    }

    private void registerObserver() {
        paneHandler = new LeftPaneMessageHandler(this);
        syncObserver = new BookmarkObserver(paneHandler);
        ContentResolver resolver = getContentResolver();
        // With notifyForDescendants true, changes to URIs below BOOKMARKS_URI are reported as
        // well.
        resolver.registerContentObserver(BrowserUris.BOOKMARKS_URI, true, syncObserver);
    }

    private void notifyPaneChanged() {
        Message message = new Message();
        message.what = 10001;
        // paneShown is boxed into a Boolean for the message.
        message.obj = paneShown;
        MessageBus.getInstance().sendMessage(message);
    }

    final HistoryAdapter getHistoryAdapter() {
        if (historyAdapter == null) {
            historyAdapter = new HistoryAdapter(this);
        }
        return historyAdapter;
    }

    final BookmarkAdapter getBookmarkAdapter() {
        if (bookmarkAdapter == null) {
            bookmarkAdapter = new BookmarkAdapter(this);
        }
        return bookmarkAdapter;
    }

    private NetBookmarkAdapter getOnlineBookmarkAdapter() {
        if (onlineBookmarkAdapter == null) {
            onlineBookmarkAdapter = new NetBookmarkAdapter(this);
        }
        return onlineBookmarkAdapter;
    }

    private RecoverAdapter getRecoverAdapter() {
        if (recoverAdapter == null) {
            recoverAdapter = new RecoverAdapter(this);
        }
        return recoverAdapter;
    }

    /**
     * Guards requestSync: only the first call sends 5002. Later calls just refresh the shown sync
     * time, until message 2001 or onDestroy clears the flag.
     */
    boolean syncRequested = false;

    private void requestSync() {
        if (!syncRequested) {
            syncRequested = true;
            MessageBus.getInstance().sendMessage(5002);
        } else {
            loginView.updateLastSyncTime();
        }
    }

    private void clearSyncRequested() {
        syncRequested = false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = true;
        if (2000 == msg.what) {
            requestSync();
            // Message 2000 requests a sync and then returns to the button list.
            showMainPane();
        } else if (3001 == msg.what) {
            if (currentPane == onlineBookmarkButton) {
                // Rebinds only when the online pane is open, so a closed pane is not drawn behind
                // the button list.
                getOnlineBookmarkAdapter()
                        .bindListView(listView, footer);
            }
            requestSync();
        } else if (2001 == msg.what) {
            clearSyncRequested();
            // Folder id 0 puts the online adapter back at its root before the main list shows.
            getOnlineBookmarkAdapter().setFolderId(0);
            showMainPane();
        } else if (2003 == msg.what) {
            onlineBookmarkAdapter.refresh();
        } else if (3301 == msg.what) {
            loginView.startAvatarLoad();
        } else if (3000 == msg.what
                || 3113 == msg.what) {
            // consumed without further action
        } else if (5002 == msg.what) {
            // 5002 is also the id that requestSync sends. This branch schedules what=2 on
            // delayedHandler after 180000 ms, which is 3 minutes.
            loginView.updateLastSyncTime();
            delayedHandler.sendEmptyMessageDelayed(2, 180000);
        } else if (8003 == msg.what) {
            // Acts as back: it climbs the local folder first, then the online subfolder, and only
            // then closes the pane. With no pane open, it passes on 10003 instead.
            if (paneShown) {
                if (getBookmarkAdapter().isInFolder()) {
                    getBookmarkAdapter().navigateUp();
                } else if (getOnlineBookmarkAdapter().isInSubFolder()) {
                    getOnlineBookmarkAdapter().navigateUp();
                } else {
                    showMainPane();
                }
            } else {
                MessageBus.getInstance().sendMessage(10003);
            }
        } else if (8004 == msg.what) {
            updateActionButtons();
            if (currentPane != null) {
                if (currentPane.equals(onlineBookmarkButton)
                        && listView.getHeaderViewsCount() == 0) {
                    onlineBookmarkAdapter.refresh();
                } else if (currentPane.equals(historyButton)) {
                    showHistory(true);
                } else if (currentPane.equals(bookmarkButton)) {
                    showBookmarks(true);
                }
            }
        } else if (3214 == msg.what) {
            // Closes the dialog that the sync_imme click opened.
            syncDialog.dismiss();
        } else {
            // Any id not matched above makes the method return false.
            handled = false;
        }
        return handled;
    }

    public void clearLoginFocus() {
        loginView.clearFocus();
    }

    public void setFavoriteText(String text) {
        if (text != null) {
            TextView favoriteText = (TextView)findViewById(R.id.favorite_txt);
            favoriteText.setText(text);
        }
    }

    public void setEmptyVisible(boolean visible) {
        View view = findViewById(R.id.empty);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void updateActionButtons() {
        // Changes a footer button only while the matching pane is open. Upload is off for an empty
        // bookmark list, and clear-history is on only when history has at least one row.
        if (selectedButton == bookmarkButton && paneShown) {
            if (getBookmarkAdapter().getCount() == 0) {
                setButtonEnabled(R.id.button_upload, false);
            } else {
                setButtonEnabled(R.id.button_upload, true);
            }
        } else if (selectedButton == historyButton && paneShown) {
            if (getHistoryAdapter().getCount() > 0) {
                setButtonEnabled(R.id.button_clear_history, true);
            } else {
                setButtonEnabled(R.id.button_clear_history, false);
            }
        }
    }

    public void setOnlineFavoriteText(String text) {
        if (text != null) {
            TextView onlineFavoriteText = (TextView)findViewById(R.id.online_favorite_txt);
            onlineFavoriteText.setText(text);
        }
    }

    /**
     * Opens the online pane with no toggle check, unlike showOnlineFavorites.
     */
    public void showOnlineBookmarks() {
        listView.setAdapter((ListAdapter)null);
        removeRecoverHeader();
        showPane((LinearLayout)onlineBookmarkButton);
        getOnlineBookmarkAdapter()
                .bindListView(listView, footer);
    }

    /**
     * Works like showBookmarks: at the online root, a repeat tap closes the pane, and inside a
     * subfolder it goes up one level.
     */
    public void showOnlineFavorites() {
        listView.setAdapter((ListAdapter)null);
        removeRecoverHeader();
        if (!getOnlineBookmarkAdapter().isInSubFolder()
                && selectedButton == currentPane
                && paneShown) {
            showMainPane();
        } else {
            if (onlineBookmarkAdapter.isInSubFolder()) {
                onlineBookmarkAdapter.navigateUp();
            } else {
                showPane((LinearLayout)onlineBookmarkButton);
                getOnlineBookmarkAdapter()
                        .bindListView(listView, footer);
            }
        }
    }

    public void removeRecoverHeader() {
        listView.removeHeaderView(recoverHeader);
    }

    public void showRecoverPane() {
        // Clearing the adapter first lets addHeaderView succeed, because older ListView versions
        // reject a header added while a plain adapter is set.
        listView.setAdapter((ListAdapter)null);
        listView.addHeaderView(recoverHeader);
        // Does not call showPane, so paneShown and currentPane keep the values they had before.
        getRecoverAdapter().bindList(listView, footer);
    }

    public void showMainPane() {
        setEmptyVisible(false);
        listView.setVisibility(View.GONE);
        bookmarkButton.setVisibility(View.VISIBLE);
        historyButton.setVisibility(View.VISIBLE);
        footer.setVisibility(View.GONE);
        readLaterButton.setVisibility(View.VISIBLE);
        onlineBookmarkButton.setVisibility(View.VISIBLE);
        ilikeButton.setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.online_favorite_txt))
                .setText(R.string.online_favorite);
        ((TextView)findViewById(R.id.favorite_txt)).setText(R.string.favorite);
        ((ImageView)findViewById(R.id.ic_bookmark)).setImageResource(R.drawable.left_pane_ic_more);
        ((ImageView)findViewById(R.id.ic_history)).setImageResource(R.drawable.left_pane_ic_more);
        ((ImageView)findViewById(R.id.ic_readlater))
                .setImageResource(R.drawable.left_pane_ic_more);
        ((ImageView)findViewById(R.id.ic_online_bookmark))
                .setImageResource(R.drawable.left_pane_ic_more);
        ((ImageView)findViewById(R.id.ic_ilike)).setImageResource(R.drawable.left_pane_ic_more);
        // The flags are reset before notifyPaneChanged, so the broadcast carries false.
        paneShown = false;
        currentPane = null;
        notifyPaneChanged();
        // Local bookmarks reopen at the root folder next time; folder id 0 is the root here.
        getBookmarkAdapter().setFolderId(0);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Runs for every click, so the login field loses focus whatever was tapped.
        clearLoginFocus();
        switch (id) {
            case R.id.button_online_bookmark:
                StatsManager.getInstance().add(StatCodes.viewNetFavoritesFolder, 1);
                selectedButton = onlineBookmarkButton;
                if (LoginManager.getInstance().isLoggedIn()) {
                    showOnlineFavorites();
                } else {
                    // A user who is not logged in gets the login screen instead of the online
                    // pane.
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.button_bookmark:
                selectedButton = bookmarkButton;
                showBookmarks(false);
                StatsManager.getInstance().add(StatCodes.viewBookmarks, 1);
                break;
            case R.id.button_history:
                StatsManager.getInstance().add(StatCodes.viewHistory, 1);
                selectedButton = historyButton;
                showHistory(false);
                break;
            case R.id.button_readlater:
                // Read-later and ilike open elsewhere and do not change the pane state here.
                selectedButton = readLaterButton;
                ReadLaterManager.getInstance().openReadLater(null, null);
                StatsManager.getInstance().add(StatCodes.viewReadItLater, 1);
                break;
            case R.id.button_ilike:
                selectedButton = ilikeButton;
                BrowserSwitcher.getInstance().switchToIlike(this);
                StatsManager.getInstance().add(StatCodes.clickStartLike, 1);

                break;
            case R.id.button_back_to_mainpane:
                // Requires this activity to be hosted inside a BrowserActivity; the cast fails
                // under any other parent.
                BrowserActivity activity = (BrowserActivity)getParent();
                activity.restoreFakeScroll();
                break;
            case R.id.button_new_folder:
                // This button works as a back step: it climbs a local folder, then an online
                // subfolder, and otherwise closes the pane.
                StatsManager.getInstance().add(StatCodes.clickBottomBackButton, 1);
                if (getBookmarkAdapter().isInFolder()) {
                    getBookmarkAdapter().navigateUp();
                } else if (getOnlineBookmarkAdapter().isInSubFolder()) {
                    getOnlineBookmarkAdapter().navigateUp();
                } else {
                    showMainPane();
                }
                break;
            case R.id.button_back:
                StatsManager.getInstance().add(StatCodes.clickBottomBackButton, 1);
                showMainPane();
                break;
            case R.id.back_online:
                if (getOnlineBookmarkAdapter().isInSubFolder()) {
                    getOnlineBookmarkAdapter().navigateUp();
                } else {
                    showMainPane();
                }
                break;
            case R.id.sync_imme:
                // The dialog shown here stays up until message 3214 dismisses it. The statistic is
                // counted even when the network is unavailable.
                if (((BrowserActivity)getParent()).isNetworkAvailable()) {
                    syncDialog.show();
                    OnlineBookmarkManager.getInstance().sync();
                    loginView.startAvatarLoad();
                } else {
                    BrowserUtils.showToast(R.string.network_connect_error, this);
                }
                StatsManager.getInstance().add(StatCodes.syncNetFavoritesFolder, 1);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.left_container);
        // Views must exist before showMainPane touches them. initViews may already call
        // requestSync before this line.
        initViews();
        showMainPane();
        registerObserver();
        syncDialog = new CustomDialog(this);
        syncDialog.setTitle(R.string.bookmark_syncing);
        syncDialog.hideDelimiterLine(false);
        syncDialog.setCustomLayout(R.layout.progress_bar_content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearSyncRequested();
        MessageBus.getInstance().unregister(this);
        // Removes the observer added in registerObserver, so no more changes reach paneHandler.
        getContentResolver().unregisterContentObserver(syncObserver);
        loginView.removeLoginListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The parent's result is ignored, and true is returned so the key counts as consumed here.
        getParent().onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Unlike onKeyDown, this returns whatever the parent reports.
        return getParent().onKeyUp(keyCode, event);
    }

    /**
     * Receives the delayed what=2 message queued when 5002 arrives.
     */
    private Handler delayedHandler = new LeftPaneDelayHandler(this);
}
