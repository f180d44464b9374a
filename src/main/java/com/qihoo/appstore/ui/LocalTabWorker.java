/*
 * Meant to run off the UI thread. It sets each listed item's size from the length of the file at
 * its path, then posts notifyDataSetChanged back to the UI thread so the list redraws with the new
 * sizes.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.appinfo.AppItem;

import java.io.File;
import java.util.ArrayList;

/** Reads the APK size of each listed app off the main thread, then refreshes the list. */
class LocalTabWorker implements Runnable
{
    final LocalTab localTab;

    LocalTabWorker( LocalTab localTab )
    {
        this.localTab = localTab;
    }

    @Override
    public void run()
    {
        // Iterates a copy of the list, so the adapter's own list may change meanwhile. The items
        // are the same objects, so the new sizes land on the adapter's items.
        ArrayList items = new ArrayList( localTab.adapter.getItems() );
        for ( int i = 0; i < items.size(); i++ )
        {
            AppItem item = (AppItem) items.get( i );
            if ( item.getPath() != null )
            {
                // File.length() gives 0 for a missing file, so an APK deleted since listing shows
                // size 0.
                item.setSize( new File( item.getPath() ).length() );
            }
        }
        localTab.activity.runOnUiThread( new Runnable()
        {
            @Override
            public void run()
            {
                // Adapter changes must be announced on the UI thread, hence the post through
                // runOnUiThread.
                localTab.adapter.notifyDataSetChanged();
            }
        } );
    }
}
