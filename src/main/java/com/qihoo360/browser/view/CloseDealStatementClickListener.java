/*
 * Click handler that closes the user deal statement screen by calling finish on its preference,
 * regardless of which view was clicked.
 */
package com.qihoo360.browser.view;

import android.view.View;

/**
 * The Class CloseDealStatementClickListener.
 */
class CloseDealStatementClickListener implements View.OnClickListener {

    /** The owning preference. */
    final UserDealStatementPreference preference;

    CloseDealStatementClickListener(UserDealStatementPreference userDealStatementPreference) {
        preference = userDealStatementPreference;
    }

    public void onClick(View view) {
        preference.finish();
    }
}
