/*
 * Dispatches each click on the gallery's bottom bar by view id: back finishes the activity, share
 * sends the intent's "title" extra and the image URL as plain text. Download copies the image's
 * cache file into the download directory and toasts the outcome. Like goes to the activity. The
 * current URL is read from the image view before the id is checked.
 */
package com.qihoo360.reader.ui;

import android.view.View;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.image.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** The gallery's bottom bar: back, share, save the shown image to the sdcard, like it. */
class GalleryMenuClickListener implements View.OnClickListener {
    final GallaryActivity activity;

    GalleryMenuClickListener(GallaryActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        int id = v.getId();
        String url = activity.imageView.getCurrentImageUrl();
        if (id == ResourceIds.menu_back) {
            activity.finish();
        } else if (id == ResourceIds.menu_share_btn) {
            // The title comes from the intent that opened the gallery, not from the image shown.
            ImageUtils.shareText(activity, activity.getIntent().getStringExtra("title") + " " + url);
        } else if (id == ResourceIds.menu_download_btn) {
            File source = ImageLoader.getCacheFile(url);
            File target = new File(activity.getDownloadDir(), source.getName());
            // The && short-circuits: a missing cache file gives the error toast without opening
            // any stream.
            ImageUtils.showToast(source.exists() && copy(source, target) ? StringResourceIds.save_image_successful
                    : StringResourceIds.rd_write_file_to_sdcard_error);
        } else if (id == ResourceIds.menu_likeit_btn) {
            activity.handleLikeClick();
        }
    }

    private static boolean copy(File source, File target) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each chunk is written with
            // its real length n.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
