package com.qihoo360.browser;

import android.view.View;

/**
 * Cancel on the tips view removes it and clears browserTipsShowing, without opening settings.
 */
class HideBrowserTipsClickListener implements View.OnClickListener {
    final BrowserMessageHandler handler;

    HideBrowserTipsClickListener(final BrowserMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        handler.activity.browserTipsShowing = false;
        handler.activity.contentContainer.removeView(handler.activity.browserTipsView);
    }

}
