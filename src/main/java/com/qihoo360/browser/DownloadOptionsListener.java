/*
 * Handles the item chosen in the download options menu for one download, holding the prepared view
 * intent and the download details it was built with. Streaming online starts that intent. Storing
 * to the device opens the download dialog with the held details. Cancel only reports the item as
 * handled.
 */
package com.qihoo360.browser;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;

class DownloadOptionsListener implements ContextDialogItemListener {
    final BrowserActivity activity;
    final Intent intent;
    final String url;
    final String userAgent;
    final String contentDisposition;
    final String mimeType;
    final long contentLength;
    final String fileName;

    DownloadOptionsListener(final BrowserActivity activity,
                            final Intent intent,
                            final String url,
                            final String userAgent,
                            final String contentDisposition,
                            final String mimeType,
                            final long contentLength,
                            final String fileName) {
        this.activity = activity;
        this.intent = intent;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.contentLength = contentLength;
        this.fileName = fileName;
    }

    @Override
    public boolean onItemSelected(int id, Object data) {
        // The result reports whether the item was handled. It stays false for unknown ids, and
        // when no activity can take the streaming intent.
        boolean ret = false;
        switch (id) {
        case R.string.download_open_stream_online:
            try {
                activity.startActivity(intent);
                ret = true;
            } catch (ActivityNotFoundException ex) {
                // A missing target activity is only logged, and the method returns false.
                ex.printStackTrace();
            }
            break;
        case R.string.download_store_to_device:
            activity.showDownloadDialog(
                    url, userAgent, contentDisposition,
                    mimeType, contentLength, fileName);
            ret = true;
            break;
        case R.string.download_menu_button_cancel:
            ret = true;
            break;
        default:
            break;
        }

        return ret;
    }
}
