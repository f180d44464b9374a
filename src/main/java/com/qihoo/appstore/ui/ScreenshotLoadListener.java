package com.qihoo.appstore.ui;

import com.qihoo.appstore.http.ResultListener;

import java.util.ArrayList;

class ScreenshotLoadListener implements ResultListener
{

    final AppDescriptionTab owner;

    ScreenshotLoadListener(AppDescriptionTab appdescriptiontab)
    {
        owner = appdescriptiontab;
    }

    /**
     * Forwards only when flag is false. Results with flag true are dropped.
     */
    @Override
    public void onResult(boolean flag, ArrayList arraylist, int i)
    {
        if (!flag)
        {
            owner.onScreenshotsLoaded(arraylist, i);
        }
    }
}
