/*
 * Handles a tap in the channel menu: it closes the menu and reads the ReadRecord at the tapped
 * position. It then either opens the channel in ImageChannelActivity and finishes this activity a
 * second later, or reloads this activity in place through onNewIntent and marks the channel in the
 * adapter.
 */
package com.qihoo360.reader.ui.articles;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.ui.imagechannel.ImageChannelActivity;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {

	final ArticleChannelActivity activity;

	ChannelItemClickListener(final ArticleChannelActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		activity.closeChannelMenu();
		final ReadRecord record = (ReadRecord) activity.channelAdapter
				.getItem(position);
		// Type 3 channels are opened in their own image activity
		if (record.getSource().type == 3) {
			activity.imageChannelOpen = true;
			final Intent intent = new Intent(activity,
					ImageChannelActivity.class);
			intent.putExtra("channel", record.sourceKey);
			activity.startActivity(intent);
			final Handler handler = new Handler();
			// The Handler is bound to the looper of the calling thread, and finishing waits 1000
			// ms after the new activity is started.
			handler.postDelayed(new ChannelFinishTask(this), 1000L);
		} else {
			final Intent intent = new Intent();
			intent.putExtra("channel", record.sourceKey);
			// onNewIntent is called directly, with an intent carrying only the 'channel' extra.
			activity.onNewIntent(intent);
			activity.channelAdapter.setChannel(record.sourceKey);
		}
	}
}
