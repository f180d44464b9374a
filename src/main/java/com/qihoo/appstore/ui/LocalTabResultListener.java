/*
 * Only cancellation is filtered, so a failed load still reaches onAppsLoaded, which sees the
 * failure through its errno.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.http.ResultListener;

import java.util.ArrayList;

/** Hands the server's versions of the installed apps to LocalTab. */
class LocalTabResultListener implements ResultListener
{
    final LocalTab localTab;

    LocalTabResultListener( LocalTab localTab )
    {
        this.localTab = localTab;
    }

    @Override
    public void onResult( boolean cancelled, ArrayList result, int errno )
    {
        if ( !cancelled )
        {
            localTab.onAppsLoaded( result, errno );
        }
    }
}
