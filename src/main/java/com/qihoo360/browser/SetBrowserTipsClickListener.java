/*
 * Handles OK on the default browser tips view, reaching the activity through the message handler
 * that bound this listener.
 */
package com.qihoo360.browser;

import android.content.Intent;
import android.view.View;

import com.qihoo360.browser.activity.SetBrowserTipsActivity;

/**
 * OK on the tips view opens SetBrowserTipsActivity, removes the tips and clears
 * browserTipsShowing.
 */
class SetBrowserTipsClickListener implements View.OnClickListener {
    final BrowserMessageHandler handler;

    SetBrowserTipsClickListener(final BrowserMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        // The tips settings activity is started first, then the tips view is removed and the
        // showing flag cleared.
        Intent intent = new Intent(handler.activity, SetBrowserTipsActivity.class);
        handler.activity.startActivity(intent);
        handler.activity.contentContainer.removeView(handler.activity.browserTipsView);
        handler.activity.browserTipsShowing = false;
    }
}
