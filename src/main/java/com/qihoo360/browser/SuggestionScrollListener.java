/*
 * Hides the soft keyboard of the URL field as soon as the user starts dragging the suggestion
 * list.
 */
package com.qihoo360.browser;

import android.widget.AbsListView;

import com.qihoo360.browser.util.BrowserUtils;

/** UrlBarActivity's SearchScrollListener: dragging the list hides the keyboard. */
class SuggestionScrollListener implements AbsListView.OnScrollListener {
    final UrlBarActivity activity;

    SuggestionScrollListener(UrlBarActivity activity) {
        this.activity = activity;
    }

    /**
     * Left empty because only the change of scroll state matters.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Flings and the idle state leave the keyboard alone; only a drag with the finger on the
        // list hides it.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            BrowserUtils.hideSoftInput(activity, activity.urlEdit);
        }
    }
}
