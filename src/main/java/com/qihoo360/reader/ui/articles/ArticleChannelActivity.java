/*
 * Shows one article channel as a paged list and keeps it in step with fetches from the server.
 * onCreate wires the views and listeners, registers the image-mode receiver, sets state to 1 and
 * passes its own intent to onNewIntent. onNewIntent looks up the channel, queries its articles
 * into a fresh cursor and adapter, and starts a refresh when none are stored. Fetch results come
 * back through updateListener to onBookmarkReady or showUpdateResult. refreshing, loadingMore and
 * offlineOnly are flags these paths share. onDestroy unregisters the receiver and releases the
 * adapter and cursor.
 */
package com.qihoo360.reader.ui.articles;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.data.ArticleDbQuery;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.ui.ProcessDialog;
import com.qihoo360.reader.ui.channels.ChannelSwitcherAdapter;

/**
 * A channel's articles, six to a page (extra "channel": the channel's key). The header fetches
 * the newest articles, the footer older ones; the offline switch shows only the articles
 * downloaded for offline reading.
 */
public class ArticleChannelActivity extends ActivityBase implements ArticleListCallback,
        ArticleActionListener, OnSizeChangedListener, CompoundButton.OnCheckedChangeListener {

    /** 1 while the screen is up; load results that come later are dropped. */
    int state = 0;

    /**
     * Set in onNewIntent; when the key matches no channel the screen finishes before this is used.
     */
    ArticleChannel bookSource;

    /**
     * Held by this activity: the old one is closed when onNewIntent replaces it, and the last one
     * in onDestroy.
     */
    Cursor articleCursor;

    ArticleListView listView;

    ArticleChannelListAdapter listAdapter;

    /**
     * Built with this activity; refresh, loadMore and onRefresh all hand it to the channel's
     * reload calls.
     */
    ArticleUpdateListener updateListener = new ArticleUpdateListener(this);

    ProcessDialog progressDialog;

    boolean refreshing = false;

    /**
     * True from loadMore until onBookmarkReady or showUpdateResult clears it; isLoading reads it.
     */
    boolean loadingMore = false;

    /**
     * Follows the offline switch and picks the query in reloadArticles.
     */
    boolean offlineOnly = false;

    int scrollState = 0;

    int touchDownY = 0;

    int touchUpY = 0;

    TextView titleView;

    /** The channel switcher (the title opens it): the other subscribed channels. */
    View channelMenu;

    ChannelSwitcherAdapter channelAdapter;

    /** Set when the switcher opened an image channel; this screen closes a second later. */
    boolean imageChannelOpen = false;

    /** A tip over the list that shows for a moment. */
    TextView tipsView;

    Animation showAnimation;

    ChannelTipsHideTask hideTipsTask;

    /** The browser's image mode was switched. */
    ImageModeReceiver imageModeReceiver = new ImageModeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.rd_article_container);
        titleView = (TextView) findViewById(ResourceIds.rd_article_channel_name);
        tipsView = (TextView) findViewById(ResourceIds.rd_article_list_loaded_tips);
        findViewById(ResourceIds.rd_menu_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(ResourceIds.rd_menu_reflesh).setOnClickListener(new ArticleRefreshClickListener(this));
        findViewById(ResourceIds.rd_menu_share_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ImageUtils.shareText(ArticleChannelActivity.this, bookSource.title);
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openChannelMenu();
            }
        });
        channelMenu = findViewById(ResourceIds.rd_channel_switch_view);
        channelMenu.setOnClickListener(new ChannelMenuClickListener(this));
        ((GridView) findViewById(ResourceIds.rd_channel_selector)).setOnItemClickListener(new ChannelItemClickListener(this));
        ((CompoundButton) findViewById(ResourceIds.rd_offline_content_switcher)).setOnCheckedChangeListener(this);
        findViewById(ResourceIds.rd_article_list_process_text).setOnClickListener(new ArticleLoadMoreClickListener(this));
        listView = (ArticleListView) findViewById(ResourceIds.rd_article_lister);
        listView.setCallback(this);
        listView.setOnScrollListener(new PagePreloadScrollListener(this));
        listView.setOnTouchListener(new ArticleTouchListener(this));
        listView.setOnSizeChangedListener(this);
        progressDialog = new ProcessDialog(this);
        progressDialog.setMessage(getString(StringResourceIds.rd_article_updating_process));
        progressDialog.setOnKeyListener(new ChannelKeyListener(this));
        registerReceiver(imageModeReceiver, new IntentFilter("broadcast_switch_whether_the_image_mode"));
        // Set before the first load so results from it are not dropped.
        state = 1;
        // First launch goes through the same path as later intents; this has to come after the
        // list view and progress dialog exist, since onNewIntent uses both.
        onNewIntent(getIntent());
    }

    /** Shows the channel named by the intent's "channel" extra. */
    @Override
    public void onNewIntent(Intent intent) {
        bookSource = ArticleChannel.getInstance(intent.getStringExtra("channel"));
        if (bookSource == null) {
            finish();
            return;
        }
        titleView.setText(bookSource.title);
        // The old cursor and adapter stay alive until the new adapter is in the list, so the list
        // never holds a closed cursor.
        Cursor old = articleCursor;
        ArticleChannelListAdapter oldAdapter = listAdapter;
        reloadArticles();
        listAdapter = new ArticleChannelListAdapter(this, articleCursor, this, true);
        // Before the first layout the width is 0, and onSizeChanged sets the item size later
        // instead.
        if (listView.getWidth() > 0) {
            listAdapter.setItemSize(listView.getWidth(), listView.getHeight());
        }
        listView.setPageAdapter(listAdapter);
        if (oldAdapter != null) {
            oldAdapter.release();
        }
        if (old != null) {
            old.close();
        }
        // With the offline switch on, an empty list stays empty; otherwise an empty channel shows
        // the progress dialog and fetches.
        if (articleCursor.getCount() == 0 && !offlineOnly) {
            progressDialog.show();
            refreshing = true;
            refresh();
        }
    }

    /** Shows the text in the tip over the list for a moment. */
    static void showMessage(ArticleChannelActivity activity, String text) {
        new ChannelTipsShowTask(activity, text).execute();
    }

    /** Shows the other subscribed channels. */
    void openChannelMenu() {
        if (channelAdapter == null) {
            channelAdapter = new ChannelSwitcherAdapter(this, bookSource.key);
            ((GridView) findViewById(ResourceIds.rd_channel_selector)).setAdapter(channelAdapter);
        }
        channelMenu.setVisibility(View.VISIBLE);
    }

    void closeChannelMenu() {
        channelMenu.setVisibility(View.GONE);
    }

    /** Queries the channel's articles anew (only the offline ones with the switch on). */
    void reloadArticles() {
        // With the switch on, the cursor comes from queryUnread; otherwise from queryAll with the
        // default projection.
        articleCursor = offlineOnly ? bookSource.queryUnread(getContentResolver())
                : bookSource.queryAll(getContentResolver(), ArticleDbQuery.DEFAULT_PROJECTION);
    }

    void onBookmarkReady(Cursor cursor, boolean lazy) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loadingMore = false;
        // Cached cells are dropped before the new cursor is set, so no cell built from the old
        // rows is shown again.
        listAdapter.clearCache(true);
        listAdapter.setCursor(cursor, lazy);
    }

    /** code 1: the fetch failed, -1: nothing new. */
    void showUpdateResult(int code, boolean finishIfEmpty) {
        loadingMore = false;
        // Any code other than 1, such as -1, shows the no-update toast.
        Toast.makeText(this, code == 1 ? StringResourceIds.rd_article_network_expception
                : StringResourceIds.rd_article_no_update, Toast.LENGTH_SHORT).show();
        // With finishIfEmpty, a fetch that leaves the channel empty closes the screen instead of
        // leaving a blank list.
        if (finishIfEmpty && articleCursor.getCount() == 0) {
            finish();
        }
    }

    /** Fetches the newest articles. */
    void refresh() {
        listView.prepareRefresh();
        bookSource.reloadWithIndex(getContentResolver(), updateListener, 0, true);
    }

    /** Fetches the articles older than those stored. */
    void loadMore() {
        loadingMore = true;
        // Results come back through the same updateListener as a refresh, and onBookmarkReady or
        // showUpdateResult clears loadingMore.
        bookSource.reloadAll(getContentResolver(), updateListener, 0, true);
    }

    void onListScrolling() {
    }

    @Override
    public void onItemAction(int index) {
        Intent intent = new Intent(this, ArticleDetailActivity.class);
        intent.putExtra("channel", bookSource.key);
        // The index is a position in the list as shown, which depends on offlineOnly, so the flag
        // is sent with it.
        intent.putExtra("list_position", index);
        intent.putExtra("offline", offlineOnly);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        offlineOnly = checked;
        button.setText(checked ? StringResourceIds.rd_offline_content : StringResourceIds.rd_all_content);
        // The new cursor goes straight to the adapter with lazy false, without a fetch.
        reloadArticles();
        onBookmarkReady(articleCursor, false);
        if (checked) {
            // Posted so the tip with the offline count runs after the list has handled the new
            // cursor.
            listView.post(new ChannelOfflineTipTask(this, articleCursor.getCount()));
        }
    }

    /** The list's size: one page fills it. */
    @Override
    public void onSizeChanged(int width, int height) {
        listAdapter.setItemSize(width, height);
        // Cells are measured from the item size, so the adapter is told to redraw after it
        // changes.
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh(boolean force) {
        // The list's force flag is passed through, while refresh always passes true.
        bookSource.reloadWithIndex(getContentResolver(), updateListener, 0, force);
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public boolean isLoading() {
        // A refresh under way in the list view (its refreshState at 4) or a load-more both count
        // as loading.
        return listView.refreshState == 4 || loadingMore;
    }

    @Override
    public void onScrollStarted() {
    }

    @Override
    public void onScrollFinished() {
    }

    @Override
    protected void onDestroy() {
        // Cleared first, so load results that arrive during or after teardown find the screen
        // gone.
        state = 0;
        unregisterReceiver(imageModeReceiver);
        // Null when onNewIntent finished the screen on an unknown channel before building an
        // adapter or cursor.
        if (listAdapter != null) {
            listAdapter.release();
        }
        if (articleCursor != null) {
            articleCursor.close();
        }
        super.onDestroy();
    }
}
