/*
 * Runs delayed keyboard and selection work on urlText: message 100 shows the soft keyboard and
 * message 200 selects all of its text, and other codes are ignored. SuggestionCursorAdapter and
 * SearchLongClickListener send codes 100 and 200 to the activity's handler after 200 ms.
 */
package com.qihoo360.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.view.inputmethod.InputMethodManager;

class SearchHandler extends Handler  
{
  final SearchActivity activity;

  SearchHandler(SearchActivity paramSearchActivity)
  {
    activity = paramSearchActivity;
   
  }

  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what){
        case 100:
            //弹出键盘
            ((InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.activity.urlText, 0);
            break;
        case 200:
            // 全选文本框内容
            Selection.selectAll(this.activity.urlText.getText());
            break;
    }
  }
}
