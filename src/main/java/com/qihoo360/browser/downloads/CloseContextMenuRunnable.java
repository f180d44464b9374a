package com.qihoo360.browser.downloads;

/**
 * Posted when the row of the open context menu completes: its items (pause, cancel) no longer
 * apply, so the menu closes.
 */
class CloseContextMenuRunnable implements Runnable {
    final DownloadStatusObserver observer;

    CloseContextMenuRunnable(DownloadStatusObserver observer) {
        this.observer = observer;
    }

    public void run() {
        observer.page.closeContextMenu();
    }
}
