package com.qihoo360.browser;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.menu.MenuItemClickListener;

class SelectionMenuListener implements MenuItemClickListener {
	final BrowserActivity activity;


	SelectionMenuListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuItemClick(int id) {
		switch (id) {
			case R.id.selection_menu_copy :
				if (android.os.Build.VERSION.SDK_INT > 8) {
					activity.tabList.getCurrentTab().getWebFrame().copySelectedText();
				}
				break;
			case R.id.selection_menu_search :
				// Search opens a URL built from the selected text.
				activity.getTabController().openUrlInNewTab(activity.normalizeUrl(activity.tabList.getCurrentTab().getWebFrame().getSelectedText()), true);
				break;
			case R.id.selection_menu_share :
				activity.showShareDialog();
				break;
			default :
				break;
		}
		// After any item, including unknown ids, the current frame's text selection ends if present
		// and the pop menu is hidden.
		if (activity.tabList.getCurrentTab().getWebFrame() != null) {
			activity.tabList.getCurrentTab().getWebFrame().endTextSelection();
		}
		activity.hidePopMenu();
	}
};
