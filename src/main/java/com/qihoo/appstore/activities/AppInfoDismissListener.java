/*
 * Dismiss handler for the app info dialog that resumes the activity's download task for taskId
 * when lastStatus is one of the two codes checked, then calls setRightPending(false).
 */
package com.qihoo.appstore.activities;

import android.content.DialogInterface;

class AppInfoDismissListener implements DialogInterface.OnDismissListener {
    final AppInfoActivity activity;
    
    AppInfoDismissListener(AppInfoActivity activity) {
        this.activity = activity;
    }
    
    private void resumeHeldDownload() {
        if (activity.lastStatus == 192
                || activity.lastStatus == 194) {
            activity.downloadWatcher.resumeTask(activity.taskId);
        }
    }
    
    @Override
    public void onDismiss(DialogInterface dialog) {
        resumeHeldDownload();
        activity.setRightPending(false);
    }

}
