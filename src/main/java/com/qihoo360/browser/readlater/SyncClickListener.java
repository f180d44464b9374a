/*
 * Handles a tap on the sync button: it starts a controller sync unless refreshFlag is already set,
 * moves the refresh state to RLRefreshing, and locks the button for 2.5 s in either case.
 */
package com.qihoo360.browser.readlater;

import android.os.Handler;
import android.view.View;

class SyncClickListener implements View.OnClickListener {

    final ReadLaterListActivity activity;
    final View view;

    SyncClickListener(ReadLaterListActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        activity.controller.addListener(activity);
        // refreshFlag stops a second sync while one runs. LoadListTask and DismissLoadingRunnable
        // clear it.
        if (!activity.refreshFlag) {
            activity.controller.sync();
            activity.refreshFlag = true;
            activity.setRefreshState(RefreshState.RLRefreshing);
        }

        // The button is locked even when no sync was started, so a tap during a running sync still
        // disables the button for 2.5 s.
        view.setClickable(false);
        //2.5s之后才能再次点击
        new Handler().postDelayed(new SyncButtonEnabler(this), 2500); 
    }

}
