/*
 * Reports the result of a like request for the gallery's image with a toast on the activity: a
 * short one on success, a long one on failure.
 */
package com.qihoo360.reader.ui;

import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo360.reader.listener.RequestListener;

/** Says whether the server took the like of the shown image. */
class GalleryLikeCallback implements RequestListener {
    final GallaryActivity activity;

    GalleryLikeCallback(GallaryActivity activity) {
        this.activity = activity;
    }

    public void onSuccess() {
        Toast.makeText(activity, StringResourceIds.ilike_collect_url_successful, Toast.LENGTH_SHORT).show();
    }

    public void onFailure() {
        // The failure toast uses LENGTH_LONG so it stays up longer than the success toast.
        Toast.makeText(activity, StringResourceIds.ilike_collect_url_failure, Toast.LENGTH_LONG).show();
    }
}
