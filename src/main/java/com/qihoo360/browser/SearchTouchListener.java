package com.qihoo360.browser;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

/**
 * Consumes every touch, so the view never handles touches itself. UrlBarActivity uses it too.
 */
class SearchTouchListener implements View.OnTouchListener  
{
  final Activity activity;

  SearchTouchListener(Activity paramSearchActivity)
  {
    activity = paramSearchActivity;
  }

  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    return true;
  }
}
