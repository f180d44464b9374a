package com.qihoo.appstore.core;

import android.content.Context;

import com.qihoo.appstore.provider.download.DownloadStatus;

/** Acts on one finished or running download by its id and APK path. */
public class DownloadLauncher
{
    public static void installDownload( Context context, long id, String path )
    {
        AppUtils.installApk( context, path );
    }

    public static void pauseDownload( Context context, long id, String path )
    {
        DownloadStatus.pauseDownload( context.getContentResolver(), id );
    }

    public static void deleteDownload( Context context, long id, String path )
    {
        DownloadWatcher.cancelDownload( context, id, path );
    }
}
