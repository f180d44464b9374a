package com.qihoo.appstore.activities;

class AppInfoParams {
    final AppInfoActivity activity;
    
    boolean refresh;
    
    AppInfoParams(AppInfoActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
}
