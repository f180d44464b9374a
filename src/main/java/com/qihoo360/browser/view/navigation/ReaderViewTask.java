/*
 * Runs 800 ms after NavigationContainer starts on a screen other than 1. It replaces the
 * placeholder at index 1 with a reader view that holds its own NineGridView.
 */
package com.qihoo360.browser.view.navigation;

import com.qihoo360.reader.ui.BrowserSwitcher;

class ReaderViewTask implements Runnable {
    final NavigationContainer container;

    ReaderViewTask(NavigationContainer container) {
        super();
        this.container = container;
    }

    @Override
    public void run() {
        // When readerView is already set, nothing is built or removed.
        if (!container.isReaderViewAdded()) {
            container.readerView = BrowserSwitcher.getInstance().createReaderView(container.activity);
            NineGridView gridView = new NineGridView(container.activity, null);
            container.readerView.setGridView(gridView);
            // The placeholder at index 1 is removed first so the reader takes exactly that slot.
            container.scrollLayout.removeViewAt(1);
            container.scrollLayout.addView(container.readerView, 1);
            container.readerView.setFeedBackClickListener(container);
        }
    }
}
