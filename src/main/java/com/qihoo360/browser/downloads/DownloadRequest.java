package com.qihoo360.browser.downloads;

import android.net.Uri;

/**
 * The address of one download, handed to {@link DownloadManager#enqueue}.
 */
public class DownloadRequest {
    final Uri uri;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }
}
