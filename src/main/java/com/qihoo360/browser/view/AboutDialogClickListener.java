/*
 * Click handler that closes the about screen by calling finish on its helper, whatever view was
 * clicked.
 */
package com.qihoo360.browser.view;

import android.view.View;

/**
 * The Class AboutDialogClickListener.
 */
class AboutDialogClickListener implements View.OnClickListener {

    /** The about dialog helper. */
    final PreferenceAboutDlgHelp helper;

    AboutDialogClickListener(final PreferenceAboutDlgHelp helper) {

        this.helper = helper;
    }

    public void onClick(View view) {
        helper.finish();
    }
}
