/*
 * Delayed task that makes the sync button clickable again 2.5 s after SyncClickListener has locked
 * it.
 */
package com.qihoo360.browser.readlater;

class SyncButtonEnabler implements Runnable {

    final SyncClickListener owner;

    SyncButtonEnabler(SyncClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.setClickable(true);
    }
}
