/*
 * Drives the adapter's image loading and preloading from list scroll states. Touch scrolling or
 * flinging pauses image loading; leaving those states loads the visible images and preloads pages
 * in the direction of the last finger movement. The previous state is kept on the activity, so
 * this resume work runs only when the list was not already idle.
 */
package com.qihoo360.reader.ui.articles;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

class PagePreloadScrollListener implements OnScrollListener {
    final ArticleChannelActivity activity;

    PagePreloadScrollListener(ArticleChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case OnScrollListener.SCROLL_STATE_FLING:
                activity.listAdapter.setLoadingPaused(true);
                activity.onListScrolling();
                break;

            default:
                if (activity.scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    activity.listAdapter.setLoadingPaused(false);
                    activity.listAdapter.loadVisibleImages(view);

                    // 根据手指滑动方向预加载前面或后面的页面
                    if (activity.touchUpY - activity.touchDownY > 0) {
                        activity.listAdapter.preloadPages(
                                activity.listView.getFirstVisiblePosition() - 2, false);
                    } else {
                        activity.listAdapter.preloadPages(
                                activity.listView.getLastVisiblePosition(), true);
                    }
                }
                break;
        }

        activity.listView.setScrollState(scrollState);
        activity.scrollState = scrollState;
    }

}
