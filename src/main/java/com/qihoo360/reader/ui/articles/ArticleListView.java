/*
 * A channel's page list with a tappable refresh header. Single taps are picked up next to the
 * normal list touch handling and passed, with the cell and the tap point, to the page adapter. A
 * refresh goes through refresh, which marks the header busy and asks the callback for new
 * articles. showRefreshResult clears that state and shows a toast on failure or when nothing is
 * new. Scroll state changes reach the callback as start and finish.
 */
package com.qihoo360.reader.ui.articles;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.view.ReportSizeChangeListView;

/**
 * The page list of a channel: a refresh header on top (tap it to fetch the newest articles), and
 * taps on a page's cells reported to the page adapter.
 */
public class ArticleListView extends ReportSizeChangeListView {
    /** 4 while a refresh runs, else 0. */
    int refreshState = 0;

    final View headerView;

    ArticleListCallback callback;

    ArticleChannelListAdapter pageAdapter;

    private final GestureDetector tapDetector;

    public ArticleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = LayoutInflater.from(context).inflate(Layout.rd_pull_to_refresh_header, null);
        headerView.setOnClickListener(new ArticleListClickListener(this));
        // The header is added as not selectable, so the list does not treat it as an item, and its
        // own click listener handles taps on it.
        addHeaderView(headerView, null, false);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap((int) e.getX(), (int) e.getY());
                return false;
            }
        });
        updateHeader();
    }

    public void setCallback(ArticleListCallback callback) {
        this.callback = callback;
    }

    public void setPageAdapter(ArticleChannelListAdapter adapter) {
        pageAdapter = adapter;
        setAdapter(adapter);
    }

    void tap(int x, int y) {
        // pointToPosition gives INVALID_POSITION (-1) off any row. The header-count check rejects
        // that, and it rejects taps on the refresh header too.
        int position = pointToPosition(x, y);
        if (pageAdapter != null && position >= getHeaderViewsCount()) {
            // List positions count from the adapter's start, while child indexes count from the
            // first visible row. For example, position 7 with first visible 5 is child 2.
            pageAdapter.handleTap(getChildAt(position - getFirstVisiblePosition()), new Point(x, y));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's result is ignored and super always runs, so taps are seen without taking
        // scrolling or item clicks away from the list.
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    void prepareRefresh() {
        refreshState = 4;
        updateHeader();
    }

    void startRefresh(boolean force) {
        if (callback != null) {
            callback.onRefresh(force);
        }
    }

    /** Fetches the newest articles unless a refresh runs. */
    public void refresh() {
        // A second call while state 4 is set does nothing, so only one refresh runs at a time.
        if (refreshState != 4) {
            prepareRefresh();
            startRefresh(true);
        }
    }

    void updateHeader() {
        boolean refreshing = refreshState == 4;
        headerView.findViewById(ResourceIds.pull_to_refresh_progress).setVisibility(refreshing ? VISIBLE : GONE);
        ((TextView) headerView.findViewById(ResourceIds.pull_to_refresh_text)).setText(refreshing
                ? StringResourceIds.rd_pull_to_refresh_refreshing_label : StringResourceIds.rd_pull_to_refresh_pull_label);
    }

    /** Ends a refresh: result 0 fetched count articles, 1 failed, -1 found nothing new. */
    public void showRefreshResult(int result, long count) {
        // The state is cleared at once so a new refresh may start, and the header redraw is posted
        // to the view's queue.
        refreshState = 0;
        post(new ArticleListRefreshTask(this));
        if (result != 0) {
            Toast.makeText(getContext(), result == 1 ? StringResourceIds.rd_article_network_expception
                    : StringResourceIds.rd_article_no_update, Toast.LENGTH_SHORT).show();
        }
    }

    public void setScrollState(int scrollState) {
        if (callback != null) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                callback.onScrollFinished();
            } else {
                callback.onScrollStarted();
            }
        }
    }
}
