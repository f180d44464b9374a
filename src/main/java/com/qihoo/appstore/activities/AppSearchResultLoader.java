/*
 * App list page for search results that adds two flags to AppListPage: a one-shot request to jump
 * to the first row after the next load, and a loading flag that the activity sets and reads.
 */
package com.qihoo.appstore.activities;

import com.qihoo.appstore.ui.AppListPage;

import java.util.ArrayList;

class AppSearchResultLoader extends AppListPage {
    public AppSearchResultLoader(AppSearchActivity activity, BaseActivity baseActivity, 
            String url, int mode, int requestId, boolean retryable) {
        super(baseActivity, url, mode, requestId, retryable);
        this.activity = activity;
    }
    
    public boolean scrollToTop;
    final AppSearchActivity activity;
    private boolean searchLoading;
    
    {
        this.scrollToTop = false;
        this.searchLoading = false;
    }
    
    public void setLoading(boolean bl) {
        this.searchLoading = bl;
    }
    
    @Override
    protected void onLoadResult(boolean cancelled, ArrayList apps, int errno) {
        super.onLoadResult(cancelled, apps, errno);
        if (this.scrollToTop) {
            this.listView.setSelection(0);
            // Reset here so the jump happens once per request and later loads keep the list
            // position.
            this.scrollToTop = false;
        }
    }
    
    public boolean isLoading() {
        return searchLoading;
    }
}
