/*
 * Works out fling state and scroll direction for the image list and passes them to the list
 * controller. onScroll measures how far the first content row moved since the last call, in pixels
 * and counting rows passed, and turns that into a velocity that switches flinging on or off.
 * onScrollStateChanged sets scrolling and seeds the measurement when a fling starts. When the list
 * goes idle, it reports the direction moved since the last idle. The last position, top and time
 * fields carry state between calls.
 */
package com.qihoo360.reader.ui.imagechannel;

import android.view.View;
import android.widget.AbsListView;

import com.qihoo360.reader.R;

class ChannelScrollListener implements AbsListView.OnScrollListener {
    final ImageChannelActivityBase activity;
    private int lastFirstPosition;
    private boolean isFlinging;
    private int lastFirstTop;
    private long lastScrollTime;

    ChannelScrollListener(ImageChannelActivityBase activity) {
        this.activity = activity;
        lastFirstTop = 0;
        lastFirstPosition = 0;
        isFlinging = false;
        lastScrollTime = 0;
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (activity.listController != null && absListView.getChildCount() > 0) {
            // A pull-to-refresh header in first place is skipped, so measurements use the first
            // content row.
            boolean header = (absListView.getChildAt(0).getId() == R.id.pull_to_refresh_header);
            View first = absListView.getChildAt(header ? 1 : 0);
            if (first == null) {
                return;
            }

            // The position drops by one only when no header leads, matching the same shift in
            // onScrollStateChanged.
            firstVisibleItem -= header ? 0 : 1;

            int top = first.getTop();
            // Example with rowHeight 200: going from position 5, top -30, to position 6, top -80,
            // gives delta = -80 + 30 + (5 - 6) * 200 = -250.
            int delta = top - lastFirstTop + (lastFirstPosition - firstVisibleItem) * activity.rowHeight;

            long time = System.currentTimeMillis();
            long timeDiff = time - lastScrollTime;
            // Velocity is sampled only after more than 5 ms, which keeps timeDiff above zero. For
            // example, delta -250 over 50 ms gives -5000 px/s.
            if (time - lastScrollTime > 5) {
                int velocity = (int)(delta * 1000 / timeDiff);
                // Flinging turns on only when it is off and the move is nonzero, under 3000 px/s
                // and not a pull at the top. Outside view mode 1 it turns off again above 6000
                // px/s.
                if (isFlinging
                        || delta == 0
                        || (Math.abs(velocity) >= 3000)
                        || (firstVisibleItem == 0 && top >= 0 && delta < 0)) {
                    if (isFlinging && activity.viewMode != 1 && Math.abs(velocity) > 6000) {
                        isFlinging = false;
                        activity.listController.setFlinging(false);
                    }
                } else {
                    isFlinging = true;
                    activity.listController.setFlinging(true);
                }
                lastScrollTime = time;
            }

            lastFirstPosition = firstVisibleItem;
            lastFirstTop = top;
        }
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (activity.listController != null && scrollState != SCROLL_STATE_IDLE) {
            activity.listController.setScrolling(true);

            if (scrollState == SCROLL_STATE_FLING) {
                lastScrollTime = System.currentTimeMillis();

                boolean header = (absListView.getChildAt(0).getId() == R.id.pull_to_refresh_header);

                lastFirstPosition = absListView.getFirstVisiblePosition() - (header ? 0 : 1);

                View first = absListView.getChildAt(header ? 1 : 0);
                if (first != null) {
                    lastFirstTop = first.getTop();
                }
            } else {
                // A touch scroll also marks flinging, which onScroll clears only on a very fast
                // move outside view mode 1.
                isFlinging = true;
                activity.listController.setFlinging(true);
            }
        } else if (activity.listController != null && activity.viewMode != 0) {
            activity.listController.setScrolling(false);

            int first = activity.listView.getFirstVisiblePosition();

            int state = 1;

            // a move from position 0 to 1 counts as staying in place
            if (activity.lastFirstPosition != first && !(activity.lastFirstPosition == 0 && first == 1)) {
                // State 1 means the list moved to a later position, 2 to an earlier one, and 3
                // that it stayed. Example: last 4, now 7 gives 1.
                state = activity.lastFirstPosition < first ? 1 : 2;
            } else {
                state = 3;
            }

            activity.lastFirstPosition = first;
            activity.listController.reportPosition(activity.listView, state);
        }

        // The activity hears every state change, even when there is no list controller.
        activity.onStateChanged(scrollState);
    }
}
