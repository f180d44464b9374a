/*
 * Disables the add-all button once every channel in the list is subscribed.
 */
package com.qihoo360.reader.ui.channels;

class SubscribeAllListener implements OnSubscribeListener {

    final SubscribedActivity activity;

    SubscribeAllListener(SubscribedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribedAll() {
        activity.addAllButton.setEnabled(false);
    }

}
