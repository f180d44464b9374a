/*
 * Focus listener for the search box that selects all of its text whenever it gains focus, so
 * typing replaces the old query; losing focus does nothing.
 */
package com.qihoo.appstore.activities;

import android.view.View;

class AppSearchFocusListener implements View.OnFocusChangeListener {
    final AppSearchActivity activity;
    
    AppSearchFocusListener(AppSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.activity.searchText.setSelection(0, this.activity.searchText.getText()
                            .length());
        }
    }
}
