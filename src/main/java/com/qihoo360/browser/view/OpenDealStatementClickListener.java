/*
 * Click handler that opens the user deal statement screen from the user experience screen.
 */
package com.qihoo360.browser.view;

import android.content.Intent;
import android.view.View;

import com.qihoo.padbrowser7.R;

/**
 * The Class OpenDealStatementClickListener.
 */
class OpenDealStatementClickListener implements View.OnClickListener {

    /** The owning preference. */
    final UserExpPreference preference;

    OpenDealStatementClickListener(UserExpPreference userexppreference) {
        preference = userexppreference;
    }

    public void onClick(View view) {
        Intent intent = new Intent(preference, UserDealStatementPreference.class);
        // The page address is read from a string resource and passed as the url extra.
        intent.putExtra("url", preference.getString(R.string.user_experience_html_path_pre));
        preference.startActivity(intent);
    }
}
