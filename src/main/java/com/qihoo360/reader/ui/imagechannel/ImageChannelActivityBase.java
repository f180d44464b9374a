package com.qihoo360.reader.ui.imagechannel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qihoo.hip.UXKey;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.AlbumGallaryActivity;
import com.qihoo360.reader.ui.articles.ArticleListCallback;
import com.qihoo360.reader.ui.articles.ArticleListView;
import com.qihoo360.reader.ui.articles.OnSizeChangedListener;

/**
 * An image channel's screen (extra "channel": the channel's key): its albums' covers in pages of
 * six, the newest fetched from the header; a cover opens the album's gallery, which reports the
 * album it ended on.
 */
public abstract class ImageChannelActivityBase extends ActivityBase implements ArticleListCallback,
        OnSizeChangedListener, AdapterView.OnItemClickListener {

    BookSource channel;

    Cursor cursor;

    ArticleListView listView;

    ImageChannelAdapter listController;

    ImageView loadingView;

    ReadListener readListener = new ChannelDataListener(this);

    protected final Handler handler = new Handler();

    /** 1 while the screen is up; load results that come later are dropped. */
    int loadState = 0;

    /** 1: only the offline albums, 2 or 0: all. */
    int offlineState = 0;

    /** Whether the channel is among the subscribed ones. */
    boolean subscribed = false;

    boolean suppressed = false;

    boolean pendingRefresh = false;

    int rowHeight = 0;

    int viewMode = 1;

    int lastFirstPosition = 0;

    /** The page shown at the top of the list when it last came to rest. */
    protected int currentScreen = 0;

    protected void setLayout() {
        initViews();
    }

    protected void initViews() {
        setContentView(Layout.rd_image_channel);
    }

    /** The top bar: subscribe, back and refresh. */
    protected void initTitleBar() {
        findViewById(ResourceIds.rd_top_subscribe_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSubscribeClicked();
            }
        });
        findViewById(ResourceIds.rd_menu_back).setOnClickListener(new ExitClickListener(this));
        findViewById(ResourceIds.rd_menu_reflesh).setOnClickListener(new ReloadClickListener(this));
    }

    protected void updateTitle() {
        setTitle(channel.title);
    }

    protected Intent createAlbumIntent() {
        return createDetailIntent();
    }

    /** The screen that an album opens in. */
    protected Intent createDetailIntent() {
        return new Intent(this, AlbumGallaryActivity.class);
    }

    /** Subscribes the shown channel. */
    protected void onSubscribeClicked() {
        channel.subscribe(getContentResolver());
        subscribed = true;
    }

    protected int getLoadingErrorIcon() {
        return getErrorTipResId();
    }

    protected int getErrorTipResId() {
        return DrawableIds.rd_article_loading_exception;
    }

    protected int getEmptyTipResId() {
        return getErrorTipResId();
    }

    /** Whether covers load as their pages are shown (else when the list comes to rest). */
    protected boolean isImageAutoLoad() {
        return true;
    }

    /** Tells of a slow network; the reader's channels have nothing to tell. */
    protected void showNetworkTip() {
    }

    /** A channel that needs a log-in was asked for; the reader's channels need none. */
    protected void onLoginRequired() {
    }

    protected UXKey getUxKey() {
        return getStatPageType();
    }

    public BookSource getCurrentSource() {
        return channel;
    }

    /** A load ended: on failure, or with no albums, the icon says so (tap to reload). */
    public void onContentLoaded(boolean failed) {
        if (failed || !canShowContent()) {
            loadingView.setImageResource(failed ? getLoadingErrorIcon() : getEmptyTipResId());
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        listView = (ArticleListView) findViewById(ResourceIds.rd_image_channel_list);
        listView.setCallback(this);
        listView.setOnScrollListener(new ChannelScrollListener(this));
        listView.setOnSizeChangedListener(this);
        listView.setOnTouchListener(new ChannelTouchListener(this));
        loadingView = (ImageView) findViewById(ResourceIds.rd_article_loading_processer);
        loadingView.setOnClickListener(new RefreshContentClickListener(this));
        initTitleBar();
        loadState = 1;
        if (!onLoadIntent(getIntent())) {
            finish();
        } else {
            showNetworkTip();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onLoadIntent(intent);
    }

    /** Shows the channel that the intent names; false when there is none of that key. */
    protected boolean onLoadIntent(Intent intent) {
        String key = intent.getStringExtra("channel");
        BookSource source = key == null ? null : BookSource.create(key);
        if (source == null) {
            return false;
        }
        channel = source;
        subscribed = Channel.getSubscribedKeys(getContentResolver()).contains(channel.key);
        offlineState = 0;
        updateTitle();
        reloadContent();
        applyTheme();
        if (cursor.getCount() == 0) {
            listView.refresh();
        }
        return true;
    }

    /** The albums in the order the gallery shows them: the offline ones, or all. */
    void queryCursor() {
        cursor = offlineState == 1 ? channel.queryUnread(getContentResolver())
                : channel.queryPending(getContentResolver());
    }

    protected void prepareContentSwitch() {
        if (listController != null) {
            listController.coverLoader.cancelPending();
        }
    }

    protected void reloadContent() {
        Cursor old = cursor;
        queryCursor();
        if (listController == null) {
            listController = new ImageChannelAdapter(this, cursor);
        } else {
            listController.bindCursor(cursor, false);
        }
        listController.bindListView(listView);
        if (old != null && old != cursor) {
            old.close();
        }
    }

    /** Takes the icon away once there are covers to show. */
    void showContent() {
        if (canShowContent()) {
            loadingView.setVisibility(View.GONE);
        }
        handler.post(new RefreshPositionRunnable(this, 3));
    }

    protected boolean canShowContent() {
        return cursor != null && cursor.getCount() > 0;
    }

    public void applyTheme() {
        listController.notifyDataSetChanged();
    }

    @Override
    public void onThemeChanged() {
        super.onThemeChanged();
        applyTheme();
    }

    protected void onReload() {
        refresh();
    }

    /** The loading icon was tapped. */
    void refreshContent() {
        onReload();
    }

    /** Fetches the channel's newest albums. */
    public void refresh() {
        listView.refresh();
    }

    /** Shows the page at the index. */
    public void selectChannel(int pageIndex) {
        onPageSelected(pageIndex);
    }

    protected void onStateChanged(int newState) {
        onFlingStateChanged(newState);
    }

    /** Forwards the list's scroll state; at rest notes the page on top. */
    protected void onFlingStateChanged(int state) {
        if (state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            currentScreen = Math.max(listView.getFirstVisiblePosition() - listView.getHeaderViewsCount(), 0);
        }
        listView.setScrollState(state);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = createAlbumIntent();
        intent.putExtra("channel", channel.key);
        intent.putExtra("list_position", position);
        intent.putExtra("offline", offlineState == 1);
        startActivityForResult(intent, 1);
    }

    /** Back from the gallery: shows the page of the album it ended on, with the albums it loaded. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null) {
            if (data.getBooleanExtra("detai_loaded", false)) {
                reloadContent();
            }
            onPageSelected(data.getIntExtra("detail_position", 0) / ImageChannelAdapter.imageViewIds.length);
        }
    }

    /** Scrolls the list to the page and asks for its covers. */
    public void onPageSelected(int pageIndex) {
        listView.setSelection(listView.getHeaderViewsCount() + pageIndex);
        handler.post(new ScrollToPositionRunnable(this, 3));
    }

    public void onRefresh(boolean force) {
        channel.reloadWithIndex(getContentResolver(), readListener, 0, force);
    }

    public void onLoadMore() {
        channel.reloadAll(getContentResolver(), readListener, 0, true);
    }

    public boolean isLoading() {
        return false;
    }

    public void onScrollStarted() {
        listController.setScrolling(true);
    }

    public void onScrollFinished() {
        listController.setScrolling(false);
        listController.reportPosition(listView, 3);
    }

    /** The list's size: a page of covers is half its height. */
    public void onSizeChanged(int width, int height) {
        rowHeight = height / 2;
    }

    @Override
    protected void onDestroy() {
        loadState = 0;
        if (listController != null) {
            listController.release();
        }
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
