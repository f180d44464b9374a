/*
 * Finishes removing a subscribed channel when its removal animation ends. It unsubscribes the
 * record through the owner's content resolver and records the source key in stats. It calls the
 * owner's data-changed listener only if one is set, then counts a delete-channel event. The start
 * and repeat callbacks do nothing, so all of the work waits for the animation to end.
 */
package com.qihoo360.reader.ui.channels;

import android.content.ContentResolver;
import android.view.animation.Animation;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.browser.stats.StatsCollector;
import com.qihoo360.reader.model.ReadRecord;

class ChannelAnimationListener implements Animation.AnimationListener {

    final ChannelRemoveListener removeListener;
    final ReadRecord item;

    ChannelAnimationListener(ChannelRemoveListener removeListener, ReadRecord item) {
        this.removeListener = removeListener;
        this.item = item;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ContentResolver resolver = removeListener.owner.context.getContentResolver();
        item.unsubscribe(resolver);
        StatsCollector.getInstance().recordSource(item.sourceKey);
        if (removeListener.owner.listener != null) {
            removeListener.owner.listener.onDataChanged();
        }
        StatsManager.getInstance().add(StatCodes.deleteChannel, 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

}
