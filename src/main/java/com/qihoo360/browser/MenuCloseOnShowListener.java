/*
 * Closes the given context menu as soon as the dialog this listener is attached to is shown. The
 * stored activity is never read.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.view.ContextMenu;

class MenuCloseOnShowListener implements DialogInterface.OnShowListener {
	final BrowserActivity activity;
	final ContextMenu menu;
	
	MenuCloseOnShowListener(BrowserActivity activityInstance, ContextMenu setMenu) {
		activity = activityInstance;
		menu = setMenu;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		menu.close();
	}
}
