/*
 * When a dialog this listener is set on is dismissed, reloads the stored preferences into the
 * BrowserSettings singleton using the URL bar's activity.
 */
package com.qihoo360.browser.view.tabs;

import android.content.DialogInterface;

import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.settings.SettingsPrefs;

/**
 * Handle the event when url bar popup window is dismiss.
 */
class UrlBarDismissListener implements DialogInterface.OnDismissListener {

    final UrlBar urlBar;
    
    UrlBarDismissListener(UrlBar urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        BrowserSettings.getInstance().update(urlBar.activity,
                SettingsPrefs.getPrefs());
    }
    
    
}
