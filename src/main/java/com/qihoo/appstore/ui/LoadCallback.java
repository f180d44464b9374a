/*
 * Forwards every ResultListener answer, with its cancelled flag, result list and errno, unchanged
 * to the AppListPage given at construction, which decides what to show.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.http.ResultListener;

import java.util.ArrayList;

/** Hands UpdateRequest results to the AppListPage. */
class LoadCallback implements ResultListener
{
    final AppListPage page;

    LoadCallback( AppListPage page )
    {
        this.page = page;
    }

    @Override
    public void onResult( boolean cancelled, ArrayList result, int errno )
    {
        page.onLoadResult( cancelled, result, errno );
    }
}
