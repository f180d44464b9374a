/*
 * Finishes the activity of the item click listener that posted it, giving a delayed exit.
 */
package com.qihoo360.reader.ui.imagechannel;

class DelayedFinishRunnable implements Runnable {
    final ChannelItemClickListener owner;

    DelayedFinishRunnable(ChannelItemClickListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.activity.finish();
    }
}
