package com.qihoo360.reader.ui.articles;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 正文视图列表滚动事件
 */
class ArticleListScrollListener implements OnScrollListener {

    final ArticleDetailAdapter adapter;
    final ArticleListAdapter listAdapter;
    /**
     * Holds the previous scroll state. It starts at idle and is compared against the new state on
     * each change.
     */
    private int scrollState;

    ArticleListScrollListener(ArticleDetailAdapter adapter, ArticleListAdapter listAdapter) {
        this.adapter = adapter;
        this.listAdapter = listAdapter;
        this.scrollState = OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
            // 快速滚动，不加载图片
            listAdapter.setScrolling(true);
        } else {
            listAdapter.setScrolling(false);
            // Loads visible images when the list settles to idle from any state except a touch
            // scroll, or when a finger catches a running fling.
            if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && this.scrollState != OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && this.scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                // 非快速滚动，加载可视图片
                listAdapter.loadVisibleImages(view);
            }
        }
        // Stored last, so the checks above always see the previous state.
        this.scrollState = scrollState;
    }
}
