/*
 * Updates a skin grid cell when its thumbnail download finishes. It hides the progress bar and
 * shows the use tag with the download label; on success it also sets the downloaded thumbnail as
 * the image background.
 */
package com.qihoo360.browser.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.provider.SkinInfo;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.wallpaper.download.DownloadTaskListener;
import com.qihoo360.browser.wallpaper.download.DownloadTask;

class SkinDownloadDoneCallback implements DownloadTaskListener {
    final SkinActivity activity;

    SkinDownloadDoneCallback(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(DownloadTask task) {
        // The cell is found by id because SkinListAdapter.getView sets each row's id to its
        // position. If no child currently has that id, the result is null and nothing is updated.
        ViewGroup viewGroup = (ViewGroup) activity.skinGrid
                .findViewById(task.getPosition());
        if (viewGroup == null) {
            return;
        }
        ProgressBar bar = (ProgressBar) viewGroup.findViewById(R.id.progress_bar);
        TextView useTag = (TextView) viewGroup.findViewById(R.id.use_tag);
        ImageView skinImage = (ImageView) viewGroup.findViewById(R.id.img_skin);
        if(null != bar){
            bar.setVisibility(View.GONE);
        }
        useTag.setVisibility(View.VISIBLE);
        if (task.isCancelled() || task.isFailed()) {
            // Result 1: not enough space on the SD card; warn only once
            if (!SkinActivity.noSpaceWarned && task.getResult() == 1) {
                // The flag is static, so after the first warning no later failed download shows
                // this toast while the class stays loaded.
                SkinActivity.noSpaceWarned = true;
                BrowserUtils.showToast(R.string.sd_disk_no_space, activity);
            }
        } else {
            SkinInfo skin = task.getWallpaperInfo();
            skinImage.setBackgroundDrawable(new BitmapDrawable(activity.decodeFile(skin
                    .skinThumbnailPath)));
        }
        useTag.setText(R.string.download_skin);
    }

    @Override
    public void onProgress(int current, int total) {
    }

}
