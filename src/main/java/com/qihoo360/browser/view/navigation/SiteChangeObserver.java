/*
 * Reloads the site grid whenever the observed favourites table changes, unless the first-run
 * preference flag is still set. The manager registers and unregisters this observer as the page is
 * shown or hidden.
 */
package com.qihoo360.browser.view.navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Handler;

class SiteChangeObserver extends ContentObserver {
    final FrequentSitesManager owner;
    SiteChangeObserver(FrequentSitesManager owner, Handler handler) {
        super(handler);
        this.owner = owner;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        SharedPreferences sf = owner.activity
                .getSharedPreferences("qihoobrowsernav", Context.MODE_PRIVATE);
        // A missing key defaults to true, so changes are ignored until that flag has been written
        // as false.
        boolean isFirstRunning = sf.getBoolean("isFirstRunning", true);
        if (!isFirstRunning) {
            owner.loadSitesAsync(owner.activity);
        }
    }
}
