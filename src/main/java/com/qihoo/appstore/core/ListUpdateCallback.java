package com.qihoo.appstore.core;

import java.util.ArrayList;

/** Receives DownloadWatcher's current list of DownloadInfo rows. */
public interface ListUpdateCallback
{
    public abstract void onTaskListLoaded( ArrayList taskList );
}
