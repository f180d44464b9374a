/*
 * Pauses and resumes image loading for the subscribed screen's list as scrolling starts and stops,
 * handling either adapter type the list may hold.
 */
package com.qihoo360.reader.ui.channels;

import android.widget.AbsListView;

class SubscribedScrollListener implements AbsListView.OnScrollListener {

    final SubscribedActivity activity;

    SubscribedScrollListener(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // With sourceId 2 the adapter is cast to ChannelGridAdapter. It is flagged while flinging
        // or touch scrolling, and it loads the visible images once the list stops.
        if (activity.sourceId == 2) {
            ChannelGridAdapter adapter = (ChannelGridAdapter)activity.listView.getAdapter(); 
            if (adapter != null) {
                if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    adapter.setFlinging(true);
                } else {
                    adapter.setFlinging(false);
                    adapter.loadVisibleImages(view);
                }
            }
        } else {
            SubscribeAdapter adapter = (SubscribeAdapter)activity.listView.getAdapter();
            if (adapter != null) {
                // SubscribeAdapter has no pause flag; it only binds images for the visible rows
                // once the list stops.
                if (scrollState != SCROLL_STATE_FLING && scrollState != SCROLL_STATE_TOUCH_SCROLL) {
                    adapter.refreshVisibleImages(view);
                }
            }
        }
    }

}
