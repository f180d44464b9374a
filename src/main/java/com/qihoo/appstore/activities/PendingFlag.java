/*
 * Pairs an AppInfoActivity with a pending flag that package code may change later.
 */
package com.qihoo.appstore.activities;

class PendingFlag {
    final AppInfoActivity activity;
    
    boolean pending;
    
    PendingFlag(AppInfoActivity activity, boolean pending) {
        this.activity = activity;
        this.pending = pending;
    }
}
