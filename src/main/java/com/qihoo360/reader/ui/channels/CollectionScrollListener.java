package com.qihoo360.reader.ui.channels;

import android.widget.AbsListView;

class CollectionScrollListener implements AbsListView.OnScrollListener {

    final ArticleCollectionActivity activity;

    CollectionScrollListener(ArticleCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            activity.adapter.setLoadingPaused(true);
        } else {
            // scrollState holds the previous scroll state, set at the end, so nothing loads when
            // the list was already at rest.
            if (activity.scrollState != SCROLL_STATE_IDLE) {
                activity.adapter.setLoadingPaused(false);
                activity.adapter.loadVisibleImages(view);
                // touchDownY and touchUpY are the touch-down and touch-up Y values. A
                // downward drag loads from two rows above the first visible row; otherwise loading
                // starts at the last visible row.
                if (activity.touchUpY - activity.touchDownY > 0) {
                    activity.adapter.preloadPages(activity.listView.getFirstVisiblePosition() - 2, false);
                } else {
                    activity.adapter.preloadPages(activity.listView.getLastVisiblePosition(), true);
                }
            }
        }
        activity.scrollState = scrollState;
    }

}
