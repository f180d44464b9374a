/*
 * Makes the intro's back button act like the system back key by calling onBackPressed.
 */
package com.qihoo.ilike.ui;

import android.view.View;

class IntroBackClickListener implements View.OnClickListener {
	final ILikeIntroActivity activity;

	IntroBackClickListener(ILikeIntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}

}
