/*
 * Clear-button handler that returns the search screen to its idle state: the search panel is
 * hidden, the result label gets the hint text and hint colour, and the search box is emptied.
 */
package com.qihoo.appstore.activities;

import android.view.View;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.StringIds;

class AppSearchClearListener implements View.OnClickListener {
    final AppSearchActivity activity;
    
    AppSearchClearListener(AppSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.hideSearchPanel();
        activity.resultText.setTextColor(activity.getResources()
                        .getColor(ColorRes.list_title_hint_text_color));
        activity.resultText.setText(StringIds.bh_hotwordHint);
        // clean the editText
        activity.searchText.setText("");
    }
}
