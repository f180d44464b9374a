package com.qihoo360.browser.downloads;

import android.view.View;

/**
 * Takes clicks on the security row while the service is off, so they do nothing.
 */
class SecurityClosedClickListener implements View.OnClickListener {
    final DownloadIntentService service;

    SecurityClosedClickListener(DownloadIntentService service) {
        this.service = service;
    }

    public void onClick(View v) {
    }
}
