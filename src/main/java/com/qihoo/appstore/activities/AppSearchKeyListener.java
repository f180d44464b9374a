/*
 * Key listener for the search box that turns the Enter key into a search.
 */
package com.qihoo.appstore.activities;

import android.view.KeyEvent;
import android.view.View;

class AppSearchKeyListener implements View.OnKeyListener {
    final AppSearchActivity activity;
    
    AppSearchKeyListener(AppSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            this.activity.searchText.clearFocus();
            // Focus is cleared either way; when limitInputLength returns true no search runs and
            // the event is left unconsumed, and other keys are never consumed.
            if (!this.activity.limitInputLength()) {
                this.activity.doSearch(this.activity.searchText.getText().toString(), true);

                return true;
            }
        }
        return false;
    }
}
