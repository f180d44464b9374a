package com.qihoo360.browser.downloads;

import android.net.Uri;

/**
 * The name some callers use for {@link DownloadsUris}.
 */
public class Downloads extends DownloadsUris {
    public static final Uri ALL_DOWNLOADS_CONTENT_URI = CONTENT_URI;
}
