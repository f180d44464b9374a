/*
 * Delayed task that makes the add-page button clickable again after AddPageClickListener has
 * locked it.
 */
package com.qihoo360.browser.readlater;

class AddButtonEnabler implements Runnable {

    final AddPageClickListener owner;

    AddButtonEnabler(AddPageClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.view.setClickable(true);
    }
}
