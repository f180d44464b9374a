/*
 * Starts a new background geolocation sync on each change to the watched setting.
 */
package com.qihoo360.browser;

import android.database.ContentObserver;
import android.os.Handler;

class SettingsObserver extends ContentObserver
{
    final GeolocationPermissionSync owner;
    
    SettingsObserver(GeolocationPermissionSync paramGeolocationPermissionSync)
    {
        // Change notifications are delivered through this Handler, on the thread that built the
        // observer, and that thread must have a Looper.
        super(new Handler());
        this.owner = paramGeolocationPermissionSync;
    }
    
    
    public void onChange(boolean paramBoolean)
    {
        this.owner.startSync();
    }
}
