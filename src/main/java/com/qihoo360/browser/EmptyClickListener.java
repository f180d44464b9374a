/*
 * A click listener whose onClick does nothing; the stored activity is never read.
 */
package com.qihoo360.browser;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final BrowserActivity activity;

	EmptyClickListener(BrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {};
}
