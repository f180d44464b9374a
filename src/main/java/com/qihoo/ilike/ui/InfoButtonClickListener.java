package com.qihoo.ilike.ui;

import android.view.View;

class InfoButtonClickListener implements View.OnClickListener {
	final ILikeImageChannelActivity activity;

	InfoButtonClickListener(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every click goes to the activity's sub-category toggle.
		activity.toggleSubCategories();
	}

}
