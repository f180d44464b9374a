package com.qihoo.appstore.core;

/**
 * One app store download row: its id, the app's title and package, the status code and bytes, and
 * the saved APK's path.
 */
public class DownloadInfo
{
    public long id;
    public String title;
    public String packageName;
    public int status;
    public long currentBytes;
    public long totalBytes;
    public String filePath;
}
