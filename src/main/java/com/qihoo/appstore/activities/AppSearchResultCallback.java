/*
 * Search result callback that passes the returned apps to the activity's count display and clears
 * lastKeyword whenever errno is non-zero.
 */
package com.qihoo.appstore.activities;

import com.qihoo.appstore.ui.SearchResultListener;

import java.util.ArrayList;

class AppSearchResultCallback implements SearchResultListener {
    final AppSearchActivity activity;
    
    AppSearchResultCallback(AppSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onResult(ArrayList apps, int errno) {
        this.activity.displayResultCount(apps);
        if (errno != 0) {
            this.activity.lastKeyword = "";
        }
    }
}
