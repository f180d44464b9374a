/*
 * A long press on the address field schedules message 200 on the activity's handler, which selects
 * all of the field's text 200 ms later.
 */
package com.qihoo360.browser;

import android.os.Message;
import android.text.Editable;
import android.view.View;

class SearchLongClickListener  implements View.OnLongClickListener  
{
  final SearchActivity activity;

  SearchLongClickListener(SearchActivity paramSearchActivity)
  {
    activity = paramSearchActivity;
  }

  public boolean onLongClick(View paramView){
    Editable localEditable = this.activity.urlText.getText();
    if (localEditable != null) {
        this.activity.handler.sendMessageDelayed(Message.obtain(this.activity.handler, 200, this.activity), 200L);
    }
    // Returning false lets the view's own long-click handling run as well.
    return false;
  }
}
