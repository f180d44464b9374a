/*
 * When the address field gains focus while empty, calls the activity's onTextChanged with start,
 * before and count all zero, so its text-change handling also runs for empty input; losing focus
 * does nothing.
 */
package com.qihoo360.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

class SearchFocusListener implements View.OnFocusChangeListener  
{
  final SearchActivity activity;

  SearchFocusListener(SearchActivity paramSearchActivity)
  {
    activity = paramSearchActivity;
  }

  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    
      Editable localEditable;
      if (paramBoolean)
      {
    
        localEditable = this.activity.urlText.getText();
        if (TextUtils.isEmpty(localEditable)) {
            this.activity.onTextChanged(localEditable, 0, 0, 0);
        }
    
    }
      
  }
}
