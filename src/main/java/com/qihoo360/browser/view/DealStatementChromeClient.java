package com.qihoo360.browser.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * The Class DealStatementChromeClient.
 */
class DealStatementChromeClient extends WebChromeClient {

    /** The text. */
    final TextView titleView;

    /** The owning preference. */
    final UserDealStatementPreference preference;

    /**
     * Instantiates a new deal statement chrome client.
     *
     * @param userDealStatementPreference the user deal statement preference
     * @param textview the textview
     */
    DealStatementChromeClient(UserDealStatementPreference userDealStatementPreference, TextView textview) {
        preference = userDealStatementPreference;
        titleView = textview;
    }

    /**
     * Each received title replaces the TextView text, so the latest title reported by the page is
     * what stays shown.
     */
    public void onReceivedTitle(WebView webview, String title) {
        titleView.setText(title);
    }
}
