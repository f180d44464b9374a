package com.qihoo360.browser.downloads;

import android.net.Uri;

/**
 * The downloads provider's URI and the status groups of its rows. Status codes: 190 pending,
 * 192 running, 193 paused, 194/195 waiting, 199 stopped, 2xx success, 4xx/5xx error.
 */
public class DownloadsUris {
    public static final String AUTHORITY = "com.qihoo.padbrowser7.provider.downloads";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/downloads");

    public static boolean isInProgress(int status) {
        return status >= 100 && status < 200;
    }

    public static boolean isStatusSuccess(int status) {
        return status >= 200 && status < 300;
    }

    public static boolean isStatusError(int status) {
        return status >= 400 && status < 600;
    }

    /** Finished, whether it succeeded or failed. */
    public static boolean isStatusCompleted(int status) {
        return isStatusSuccess(status) || isStatusError(status);
    }
}
