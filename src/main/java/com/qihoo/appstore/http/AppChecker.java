/*
 * Collects installed apps on a background thread and hands the list to each registered listener on
 * the main thread once collection ends.
 */
package com.qihoo.appstore.http;

import android.app.Activity;
import android.os.AsyncTask;

import com.qihoo.appstore.core.AppUtils;

import java.util.ArrayList;

/** Lists the installed apps (AppItem) in the background and hands them to its listeners. */
public class AppChecker
{
    private final Activity activity;
    private final ArrayList listeners = new ArrayList();

    public AppChecker( Activity activity )
    {
        this.activity = activity;
    }

    public void addListener( ListLoadCallback listener )
    {
        // Duplicates are not filtered, so a listener added twice is called twice.
        listeners.add( listener );
    }

    public void check()
    {
        // Call check from the main thread, where AsyncTask posts onPostExecute; each call starts a
        // separate collection.
        new AsyncTask<Void, Void, ArrayList>()
        {
            @Override
            protected ArrayList doInBackground( Void... params )
            {
                ArrayList apps = new ArrayList();
                AppUtils.collectInstalledApps( activity, apps );
                return apps;
            }

            @Override
            protected void onPostExecute( ArrayList apps )
            {
                for ( int i = 0; i < listeners.size(); i++ )
                {
                    ( (ListLoadCallback) listeners.get( i ) ).onDataLoaded( apps );
                }
            }
        }.execute();
    }
}
