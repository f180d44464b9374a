package com.qihoo.appstore.ui;

import com.qihoo.appstore.activities.PackageChangeListener;

/**
 * Passes package changes from the activity on to the owning tab's onTabMessage.
 */
class TabMessageListener implements PackageChangeListener
{

    final ContentTab tab;

    TabMessageListener(ContentTab contenttab)
    {
        tab = contenttab;
    }

    @Override
    public void onPackageChanged(String key, int message)
    {
        tab.onTabMessage(key, message);
    }
}
