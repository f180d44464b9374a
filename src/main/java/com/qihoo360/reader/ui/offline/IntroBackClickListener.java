/*
 * Routes the intro's return button to the activity's back handling, so it behaves like the system
 * back key.
 */
package com.qihoo360.reader.ui.offline;

import android.view.View;

/**
 * 引导页“return”按钮的点击事件
 */
class IntroBackClickListener implements View.OnClickListener {

	final OfflineIntroActivity activity;

	IntroBackClickListener(OfflineIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
