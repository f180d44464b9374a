/*
 * Tab change listener that passes the selected tab index straight to BaseActivity.switchPage, with
 * no filtering or translation.
 */
package com.qihoo.appstore.activities;

import com.qihoo.appstore.ui.OnTabChangedListener;

class BaseActivityCallback implements OnTabChangedListener {
    
    final BaseActivity activity;
    
    BaseActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTabChanged(int index) {
        this.activity.switchPage(index);
    }
}
