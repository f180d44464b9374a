/*
 * Shows or hides the sub-category list when its tab is tapped, through the activity's
 * toggleSubCategories.
 */
package com.qihoo.ilike.ui;

import android.view.View;

class SubCategoryTabClickListener implements View.OnClickListener {
	final ILikeImageChannelActivity activity;

	SubCategoryTabClickListener(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleSubCategories();
	}

}
