/*
 * Holds the AppDescriptionTab it reports to and passes a load's result list and error code to the
 * tab's onDetailsLoaded.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.http.ResultListener;

import java.util.ArrayList;

class DetailLoadListener implements ResultListener
{

    /**
     * The tab to notify, set once at construction.
     */
    final AppDescriptionTab owner;

    DetailLoadListener(AppDescriptionTab appdescriptiontab)
    {
        owner = appdescriptiontab;
    }

    /**
     * Forwards only when cancelled is false. Cancelled results are dropped.
     */
    @Override
    public void onResult(boolean cancelled, ArrayList arraylist, int errno)
    {
        if (!cancelled)
        {
            owner.onDetailsLoaded(arraylist, errno);
        }
    }
}
