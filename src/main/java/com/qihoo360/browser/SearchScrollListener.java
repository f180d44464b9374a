/*
 * Listens to scrolling of the search activity's list and acts only when the scroll state changes.
 */
package com.qihoo360.browser;

import android.widget.AbsListView;

import com.qihoo360.browser.util.BrowserUtils;

  class SearchScrollListener implements AbsListView.OnScrollListener   {
  final SearchActivity activity;

  SearchScrollListener(SearchActivity paramSearchActivity)
  {
    activity = paramSearchActivity;
  }

  /**
   * Position updates during a scroll need no work here.
   */
  public void onScroll(AbsListView paramAbsListView, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  /**
   * The keyboard hides once the user starts dragging the list.
   */
  public void onScrollStateChanged(AbsListView paramAbsListView, int paramInt)
  {
    switch (paramInt){
        // Fling and idle states match no case and leave the keyboard as it is.
        case SCROLL_STATE_TOUCH_SCROLL:
            BrowserUtils.hideSoftInput(this.activity, this.activity.urlText);
            break;
    }
  }
}
