/*
 * Runs after a WebViewExt scroll during text selection. If selection has ended, it hides the
 * BrowserActivity pop-up menu and removes every pending post of itself.
 */
package com.qihoo360.browser.webview;

import com.qihoo360.browser.BrowserActivity;

class EndSelectTextRunnable implements Runnable {
    final WebViewExt view;

    EndSelectTextRunnable(WebViewExt view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (!view.isSelectingText()) {
            ((BrowserActivity) view.getContext()).hidePopMenu();
            System.out.println("remove endSelectText thread");
            view.removeCallbacks(this);
        }
    }
}
