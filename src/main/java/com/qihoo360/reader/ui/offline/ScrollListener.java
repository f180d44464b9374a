/*
 * Tells ScrollController whether the offline list is moving: the idle state means not scrolling,
 * and any other scroll state means scrolling. onScroll is left empty.
 */
package com.qihoo360.reader.ui.offline;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final OfflineActivity activity;

    ScrollListener(OfflineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            ScrollController.setScrolling(false);
        } else {
            ScrollController.setScrolling(true);
        }
    }
}
