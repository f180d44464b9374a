/*
 * Refreshes the channel grid only when scrolling stops. Each change to SCROLL_STATE_IDLE calls
 * notifyDataSetChanged on the activity's adapter, while the per-frame onScroll calls do nothing.
 */
package com.qihoo360.reader;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final ReaderMainPageActivity activity;

    ScrollListener(ReaderMainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            activity.channelAdapter.notifyDataSetChanged();
        }
    }
}
