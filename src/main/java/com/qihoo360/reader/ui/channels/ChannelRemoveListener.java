/*
 * Starts the remove animation for a tile when its delete control is clicked: the control is
 * hidden, and the record on its parent's tag goes to ChannelAnimationListener.
 */
package com.qihoo360.reader.ui.channels;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo360.reader.model.ReadRecord;
import com.qihoo360.reader.util.AnimationFactory;

class ChannelRemoveListener implements View.OnClickListener {
	final HomeChannelGridAdapter owner;

	ChannelRemoveListener(HomeChannelGridAdapter adapter) {
		owner = adapter;
	}

	@Override
	public void onClick(View view) {
		View v = (View) view.getParent();
		Animation animation = AnimationFactory.createRemoveAnimation();
		view.setVisibility(View.GONE);
		ReadRecord readRecord = (ReadRecord)v.getTag();
		animation.setAnimationListener(new ChannelAnimationListener(this, readRecord));
		v.startAnimation(animation);
	}
}
