/*
 * Click handler that closes the user experience screen by calling finish on its preference,
 * whatever view was clicked.
 */
package com.qihoo360.browser.view;

import android.view.View;

/**
 * The Class CloseExpClickListener.
 */
class CloseExpClickListener implements View.OnClickListener {

    /** The owning preference. */
    final UserExpPreference preference;

    CloseExpClickListener(UserExpPreference preference) {
        this.preference = preference;
    }

    public void onClick(View view) {
        preference.finish();
    }
}
