/*
 * Mutable holder for one app row: the wrapped App, icon, title, package and version data, file
 * path and size, plus download progress (state, timestamp, downloaded and total bytes, info text)
 * and a selection flag. Callers fill it through setters. setDownloadInfo updates all progress
 * fields at once, and resetSelection clears them in one call.
 */
package com.qihoo.appstore.appinfo;

import android.graphics.drawable.Drawable;

public class AppItem
{
    private App app;
    private Drawable icon;
    private String path;
    private long size;
    private int versionCode;
    private long timestamp;
    private long downloadedBytes;
    private long totalBytes;
    private String versionName;
    private String packageName;
    private CharSequence title;
    /**
     * Download state code; it starts at 0 from construction, while resetSelection sets it to -2.
     */
    private int state;
    private boolean selected;
    private int flags;
    private String info;

    /**
     * The string fields start empty rather than null, so their getters return "" until a setter
     * stores something else; timestamp starts at -1 and byte counts at 0.
     */
    public AppItem()
    {
        this.app = null;
        this.downloadedBytes = 0L;
        this.totalBytes = 0L;
        this.timestamp = -1L;
        this.selected = false;
        this.title = "";
        this.packageName = "";
        this.versionName = "";
        this.info = "";
    }

    public App getApp()
    {
        return app;
    }

    public void setVersionCode( int versionCode )
    {
        this.versionCode = versionCode;
    }

    public void setSize( long size )
    {
        this.size = size;
    }

    /**
     * Sets all five progress fields together, so readers never see a new state paired with an old
     * byte count or timestamp from a separate call.
     */
    public void setDownloadInfo( long timestamp, int state, long downloadedBytes, long totalBytes, String info )
    {
        this.state = state;
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        this.timestamp = timestamp;
        this.info = info;
    }

    public void setIcon( Drawable icon )
    {
        this.icon = icon;
    }

    public void setApp( App app )
    {
        this.app = app;
    }

    public void setTitle( String title )
    {
        this.title = title;
    }

    /**
     * Sets the selection flag and puts progress back to its reset values: state -2, timestamp -1,
     * both byte counts 0. Icon, title, path and version data stay as they are.
     */
    public void resetSelection( boolean enabled )
    {
        this.selected = enabled;
        this.state = -2;
        this.timestamp = -1L;
        this.downloadedBytes = 0L;
        this.totalBytes = 0L;
        return;
    }

    public void setState( int state )
    {
        this.state = state;
        return;
    }

    public void setPackageName( String packageName )
    {
        this.packageName = packageName;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public CharSequence getTitle()
    {
        return title;
    }

    public void setFlags( int flags )
    {
        this.flags = flags;
    }

    public void setVersionName( String versionName )
    {
        this.versionName = versionName;
    }

    public Drawable getIcon()
    {
        return icon;
    }

    public void setPath( String path )
    {
        this.path = path;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public String getVersionName()
    {
        return versionName;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public int getState()
    {
        return state;
    }

    public long getDownloadedBytes()
    {
        return downloadedBytes;
    }

    public long getTotalBytes()
    {
        return totalBytes;
    }

    public long getTimestamp()
    {
        return timestamp;
    }

    public String getInfo()
    {
        return info;
    }

    public long getSize()
    {
        return size;
    }

    public String getPath()
    {
        return path;
    }
}
