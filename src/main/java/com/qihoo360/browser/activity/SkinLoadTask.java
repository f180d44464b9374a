/*
 * Reads the stored skins on a background thread and passes the list to SkinActivity.showSkinList
 * on the UI thread.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;

import com.qihoo360.browser.downloads.DownloadPolicy;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.WallpaperStore;

import java.util.ArrayList;

class SkinLoadTask extends AsyncTask<Void, Void, ArrayList<SkinInfo>> {
    final SkinActivity activity;

    SkinLoadTask(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<SkinInfo> doInBackground(Void... arg0) {
        // Group -1 is passed when an SD card is available; without one, only SOURCE_LOCAL skins
        // are requested.
        int group = -1;
        if (!DownloadPolicy.isSdCardAvailable()) {
            group = SkinInfo.SOURCE_LOCAL;
        }
        return WallpaperStore.listSkins(activity, group);
    }

    @Override
    protected void onPostExecute(ArrayList<SkinInfo> result) {
        super.onPostExecute(result);
        activity.showSkinList(result);
    }

}
