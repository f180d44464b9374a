package com.qihoo360.reader.ui.imagechannel;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.channel.article.ArticleChannel;
import com.qihoo360.reader.channel.article.Channel;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.ui.ActivityBase;
import com.qihoo360.reader.ui.articles.ArticleListCallback;
import com.qihoo360.reader.ui.articles.ArticleListView;
import com.qihoo360.reader.ui.articles.ArticleScrollListener;

/**
 * An image channel's screen (extra "channel": the channel's key): its albums' covers in pages of
 * six, the newest fetched from the header; a cover opens the album's gallery, which reports the
 * album it ended on.
 */
public abstract class ImageChannelActivityBase extends ActivityBase implements ArticleListCallback,
        ArticleScrollListener, AdapterView.OnItemClickListener {

    ArticleChannel channel;

    Cursor cursor;

    ArticleListView listView;

    ImageChannelAdapter listController;

    ImageView loadingView;

    ReadListener readListener = new ChannelDataListener(this);

    final Handler handler = new Handler();

    /** 1 while the screen is up; load results that come later are dropped. */
    int loadState = 0;

    /** 1: only the offline albums, 2 or 0: all. */
    int offlineState = 0;

    /** Whether the channel is among the subscribed ones. */
    boolean subscribable = false;

    boolean suppressed = false;

    boolean pendingRefresh = false;

    int rowHeight = 0;

    int viewMode = 1;

    int lastFirstPosition = 0;

    protected abstract void initViews();

    protected abstract void updateTitle();

    protected abstract Intent createAlbumIntent();

    protected abstract void onSubscribeClicked();

    protected abstract int getLoadingErrorIcon();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        listView = (ArticleListView) findViewById(ResourceIds.rd_image_channel_list);
        listView.setCallback(this);
        listView.setOnScrollListener(new ChannelScrollListener(this));
        listView.setOnSizeChangedListener(this);
        loadingView = (ImageView) findViewById(ResourceIds.rd_article_loading_processer);
        loadingView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onReload();
            }
        });
        findViewById(ResourceIds.rd_top_subscribe_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSubscribeClicked();
            }
        });
        findViewById(ResourceIds.rd_menu_back).setOnClickListener(new ExitClickListener(this));
        findViewById(ResourceIds.rd_menu_reflesh).setOnClickListener(new ReloadClickListener(this));
        loadState = 1;
        if (!onLoadIntent(getIntent())) {
            finish();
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
        ArticleChannel source = ArticleChannel.getInstance(intent.getStringExtra("channel"));
        if (source == null) {
            return false;
        }
        channel = source;
        subscribable = Channel.getSubscribedKeys(getContentResolver()).contains(channel.author);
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

    /** Shows the covers, or the error icon (tap to reload) when there are none to show. */
    void showContent() {
        boolean show = canShowContent();
        loadingView.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show) {
            loadingView.setImageResource(getLoadingErrorIcon());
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
        listView.refresh();
    }

    /** Forwards the list's scroll state. */
    protected void onStateChanged(int newState) {
        listView.setScrollState(newState);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = createAlbumIntent();
        intent.putExtra("channel", channel.author);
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
    public void onScrolled(int width, int height) {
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
