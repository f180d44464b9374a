package com.qihoo360.browser;

import android.content.Intent;
import android.os.Message;
import android.text.Selection;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

/**
 * A long press on a suggestion puts its address or text into the field to be edited, as
 * SearchActivity's suggestions do on a click, and shows the keyboard.
 */
class SuggestionLongClickListener implements AdapterView.OnItemLongClickListener {
    final UrlBarActivity activity;

    SuggestionLongClickListener(UrlBarActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = (Intent) view.getTag();
        TextView init = (TextView) view.findViewById(R.id.txt3);
        TextView word = init.getVisibility() == View.VISIBLE ? init : (TextView) view.findViewById(R.id.txt1);
        activity.urlEdit.setText(intent != null ? intent.getDataString() : (String) word.getTag());
        Selection.setSelection(activity.urlEdit.getText(), activity.urlEdit.length());
        activity.uiHandler.sendMessageDelayed(Message.obtain(activity.uiHandler, 100, activity), 200L);
        return true;
    }
}
