/*
 * When a filter pass yields zero results, hides the suggestion container if it exists; a nonzero
 * count leaves its visibility as it was.
 */
package com.qihoo360.browser;

import android.view.View;
import android.widget.Filter;

class SearchFilterListener implements Filter.FilterListener  
{
  final SearchActivity activity;

  SearchFilterListener(SearchActivity paramSearchActivity)
  {
    activity = paramSearchActivity;
  }

  public void onFilterComplete(int paramInt){
    if ((paramInt == 0) && (this.activity.suggestContainer != null)) {
        this.activity.suggestContainer.setVisibility(View.GONE);
    }
  }
}
