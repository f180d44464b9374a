/*
 * Long press on a channel item switches the draggable view into drag mode, unless the adapter
 * already holds the maximum channel count or is deleting.
 */
package com.qihoo360.reader.ui.view;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.reader.channel.article.Channel;

class ReaderMainItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ReaderMainView mainView;

	ReaderMainItemLongClickListener(ReaderMainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// True is returned either way so the long press is consumed and no item click follows.
		if (mainView.channelAdapter.getCount() == Channel.getMaxCount()
				|| mainView.channelAdapter.isDeleting()) {
			// 频道数量等于上限或者处于删除状态中，屏蔽拖动操作
			return true;
		}
		mainView.draggableView.setDraggable(true);
		return true;
	}
}
