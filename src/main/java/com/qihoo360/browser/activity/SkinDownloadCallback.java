/*
 * Handles the response to a request for a page of online skins. Failure, cancellation, or an
 * unsuccessful or empty response ends in a toast. A successful page is stored, given database ids
 * and appended to the skin list.
 */
package com.qihoo360.browser.activity;

import android.util.Log;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.WallpaperStore;
import com.qihoo360.browser.wallpaper.WallpaperList;
import com.qihoo360.browser.wallpaper.WallpaperUtils;
import com.qihoo360.browser.wallpaper.download.DownloadTaskListener;
import com.qihoo360.browser.wallpaper.download.DownloadTask;

import java.util.ArrayList;

/**
 * Receives one page of the online skin list. On success, pageNum is recorded as the page number.
 */
class SkinDownloadCallback implements DownloadTaskListener {
    final SkinActivity activity;
    final int pageNum;

    SkinDownloadCallback(SkinActivity activity, int pageNum) {
        this.activity = activity;
        this.pageNum = pageNum;
    }

    @Override
    public void onComplete(DownloadTask task) {
        // Only set on paths that end in a toast; the success path returns before it is read.
        int messageId = 0;

        if (task.isCancelled() || task.isFailed()) {
            messageId = R.string.download_skin_failure;
        } else {
            WallpaperList list = new WallpaperList();
            list.parseResponse(task.getContent());

            if (list.isSuccess()) {
                WallpaperUtils.setPageNum(activity, pageNum);
                ArrayList<SkinInfo> data = list.getEntries();
                if (data == null || data.size() == 0) {
                    messageId = R.string.download_skin_no_more;
                } else {
                    int count = data.size();
                    Log.d("test", "insert size =" + count);
                    // Entries that cannot be stored are dropped from the list
                    for (int i = 0; i < count; i++) {
                        SkinInfo skin = data.get(i);
                        long id = WallpaperStore.insertSkin(activity, skin);
                        if (id == -1) {
                            Log.d("test", "insert fail");
                            data.remove(skin);
                            count--;
                            i--;
                        } else {
                            skin.skinId = (int) id;
                        }
                    }
                    ArrayList<SkinInfo> origin = activity.skinAdapter.getSkins();
                    // New entries are appended after those already listed, then setSkins refreshes
                    // the adapter's row count.
                    origin.addAll(data);
                    activity.skinAdapter.setSkins(origin);
                    activity.skinAdapter.notifyDataSetChanged();
                    // Returns without reaching the dialog dismissal and toast below.
                    return;
                }
            } else {
                messageId = R.string.download_skin_no_more;
            }
        }
        activity.dismissLoadingDialog();
        BrowserUtils.showToast(messageId, activity);
    }

    @Override
    public void onProgress(int current, int total) {
    }

}
