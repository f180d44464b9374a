/*
 * Switches the activity to the channel of a tapped tab, whose index is stored in the view's tag.
 */
package com.qihoo.ilike.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qihoo.ilike.util.ResponseErrorChecker;

class ChannelTabClickListener implements View.OnClickListener {
	final ILikeImageChannelActivity activity;

	ChannelTabClickListener(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tab view's tag must be an Integer index into channelIds.
		int category = (Integer) v.getTag();
		// Ignores indexes outside channelIds, the tab that is already current, and tabs with an
		// empty channel id.
		if (category >= 0 && category < activity.channelIds.length
				&& category != activity.currentCategory
				&& !TextUtils.isEmpty(activity.channelIds[category])) {
			// ilike:my_collection
			if ("ilike:my_collection".equals(activity.channelIds[category])
					&& !ResponseErrorChecker.checkLogin(activity)) {
				// Without a login the sign-in screen opens; registerLoginReceiver opens the collection
				// once it succeeds.
				activity.registerLoginReceiver();
			} else {
				// The channel changes through onNewIntent with a "channel" extra, then the tab is
				// marked selected.
				Intent intent = new Intent();
				intent.putExtra("channel", activity.channelIds[category]);
				activity.onNewIntent(intent);
				activity.selectCategory(category);
			}
		}
	}

}
