/*
 * Text watcher for the search box that acts only in onTextChanged.
 */
package com.qihoo.appstore.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.qihoo.appstore.ColorRes;
import com.qihoo.appstore.StringIds;

class AppSearchTextWatcher implements TextWatcher {
    final AppSearchActivity activity;
    
    AppSearchTextWatcher(AppSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptying the box restores the same idle state as the clear button, panel hidden with
        // hint text and hint colour; any other text goes through limitInputLength.
        if (s.length() == 0) {
            this.activity.hideSearchPanel();
            this.activity.resultText.setTextColor(this.activity.getResources()
                            .getColor(ColorRes.list_title_hint_text_color));
            this.activity.resultText.setText(StringIds.bh_hotwordHint);
        } else {
            this.activity.limitInputLength();
        }
        // Every edit, including clearing, resets lastKeyword.
        this.activity.lastKeyword = "";
    }
}
