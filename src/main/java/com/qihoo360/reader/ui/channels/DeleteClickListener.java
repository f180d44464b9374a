/*
 * Forwards a click to ChannelAdapter.deleteChannel, passing the clicked view along.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

    final ChannelAdapter owner;
    
    DeleteClickListener(ChannelAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v){
        owner.deleteChannel(v);
    }
}
