/*
 * Click handler for the category screen that ignores the clicked view and asks AppDataHelper to go
 * back.
 */
package com.qihoo.appstore.activities;

import android.view.View;

import com.qihoo.appstore.core.AppDataHelper;

class AppCategoryClickListener implements View.OnClickListener {
    final AppCategoryActivity activity;
    
	AppCategoryClickListener(AppCategoryActivity activity) {
	    this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		AppDataHelper.goBack();
	}
}
