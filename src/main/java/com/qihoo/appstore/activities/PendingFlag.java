package com.qihoo.appstore.activities;

class PendingFlag {
    final AppInfoActivity activity;
    
    boolean refresh;
    
    PendingFlag(AppInfoActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }
}
