package com.qihoo.appstore.activities;

import com.qihoo.appstore.ui.AppListPage;

import java.util.ArrayList;

class AppSearchResultLoader extends AppListPage {
    public AppSearchResultLoader(AppSearchActivity activity, BaseActivity baseActivity, 
            String key, int type, int pageSize, boolean cached) {
        super(baseActivity, key, type, pageSize, cached);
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
            this.scrollToTop = false;
        }
    }
    
    public boolean isLoading() {
        return searchLoading;
    }
}
