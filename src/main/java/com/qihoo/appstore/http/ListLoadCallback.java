package com.qihoo.appstore.http;

import java.util.ArrayList;

/** Receives AppChecker's list of installed apps (AppItem). */
public interface ListLoadCallback
{
    public abstract void onDataLoaded( ArrayList list );
}
