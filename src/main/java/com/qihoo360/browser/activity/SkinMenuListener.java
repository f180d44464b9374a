/*
 * Handles menu item clicks. The cancel button calls DownloadManager's cancelOriginalTasks and
 * closes the loading dialog, and other items are ignored.
 */
package com.qihoo360.browser.activity;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.menu.MenuItemClickListener;
import com.qihoo360.browser.wallpaper.download.DownloadManager;

class SkinMenuListener implements MenuItemClickListener {
    final SkinActivity activity;

    SkinMenuListener(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(int itemId) {
        if (itemId == R.id.button_cancel) {
            DownloadManager.getInstance().cancelOriginalTasks();
            activity.dismissLoadingDialog();
        }
    }

}
