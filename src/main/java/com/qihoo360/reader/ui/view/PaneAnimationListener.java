/*
 * Finishes a pane slide animation: hides the tab that slid in, refreshes the pane's adapter, and
 * defers further work when a selection is pending.
 */
package com.qihoo360.reader.ui.view;

import android.view.View;
import android.view.animation.Animation;

class PaneAnimationListener implements Animation.AnimationListener {
	final AddReaderLeftPane pane;
	final int position;

	PaneAnimationListener(AddReaderLeftPane pane, int position) {
		this.pane = pane;
		this.position = position;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// 移动之后：设置滑入的选项卡不可见
		pane.slideInTab.setVisibility(View.GONE);
		pane.adapter.notifyDataSetChanged();

		// The ArticleDbQuery built from this listener runs on the content view's queue 80 ms after
		// the animation ends.
		if (pane.pendingSelection != null) {
			// 稍后执行后续处理
			pane.contentView.postDelayed(new ArticleDbQuery(this), 80);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
