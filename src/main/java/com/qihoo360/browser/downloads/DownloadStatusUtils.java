package com.qihoo360.browser.downloads;

/**
 * The name some callers use for {@link DownloadsUris}.
 */
public class DownloadStatusUtils extends DownloadsUris {
}
