package com.qihoo.appstore.provider.download;

/**
 * The app store's name for the browser's download service; mode is the app store's run mode.
 */
public class DownloadService extends com.qihoo360.browser.downloads.DownloadService {
    public static int mode;
}
