/*
 * Subscribes the channel held in the clicked mark's tag. On success it clears the mark and its
 * handler, and tells the adapter's listener when no unsubscribed channel remains.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;
import android.widget.ImageView;

import com.qihoo360.reader.model.BookSource;

class SubscribeClickListener implements View.OnClickListener {

    final SubscribeAdapter adapter;

    SubscribeClickListener(SubscribeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        BookSource channel = (BookSource)view.getTag();
        // A refused subscription leaves the mark clickable for another try.
        if (adapter.subscribe(channel)) {
            ((ImageView)view).setImageBitmap(null);
            view.setOnClickListener(null);
            if (adapter.isAllSubscribed()) {
                if (adapter.listener != null) {
                    adapter.listener.onSubscribedAll();
                }
            }
        }
    }

}
