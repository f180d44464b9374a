/*
 * Tracks the full download of a skin and shows its progress in the loading dialog. On success it
 * applies the skin; on failure it closes the dialog and shows a toast.
 */
package com.qihoo360.browser.activity;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.wallpaper.download.DownloadTaskListener;
import com.qihoo360.browser.wallpaper.download.DownloadTask;

class SkinDownloadProgressCallback implements DownloadTaskListener {
    final SkinActivity activity;

    SkinDownloadProgressCallback(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(DownloadTask task) {
        if (task.isCancelled() || task.isFailed()) {
            // A cancelled task shows nothing here.
            if (!task.isCancelled()) {
                activity.dismissLoadingDialog();
                // Result 1: not enough space on the SD card
                if (task.getResult() == 1) {
                    BrowserUtils.showToast(R.string.sd_disk_no_space, activity);
                } else {
                    BrowserUtils.showShortToast(
                            activity.getResources().getString(R.string.download_skin_failure),
                            activity);
                }
            }
        } else {
            // The message is cleared before applySkin, which shows its own toast and runs
            // ApplySkinTask; that task's onPostExecute closes the dialog.
            activity.updateLoadingMessage("");
            activity.skinAdapter.applySkin(task.getWallpaperInfo());
        }

    }

    @Override
    public void onProgress(int current, int total) {
        // Sizes are shown in whole kilobytes by integer division; for example, current 2560 and
        // total 10240 give "2K / 10k".
        String msg = (current / 1024) + "K / " + (total / 1024) + "k";
        activity.updateLoadingMessage(msg);
    }

}
