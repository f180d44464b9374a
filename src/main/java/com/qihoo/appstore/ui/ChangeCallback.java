/*
 * One-method callback that DownloadObserver calls when observed content changes.
 */
package com.qihoo.appstore.ui;

interface ChangeCallback {
    void onDataChanged(boolean selfChange);
}
