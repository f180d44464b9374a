package com.qihoo360.browser;

import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch, so the view never handles touches itself.
 */
class SearchTouchListener implements View.OnTouchListener  
{
  final SearchActivity activity;

  SearchTouchListener(SearchActivity paramSearchActivity)
  {
    activity = paramSearchActivity;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}
