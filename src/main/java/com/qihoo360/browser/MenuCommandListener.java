/*
 * Handles items chosen from the page context dialog, keyed by string resource id: close, reload,
 * share, text selection, read-later and adding a quick link. Each works on the current tab or its
 * TabInfo. Unknown ids do nothing, and onItemSelected returns true for every id.
 */
package com.qihoo360.browser;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.readlater.ReadLaterManager;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DeviceUtils;
import com.qihoo360.browser.view.tabs.TabInfo;

class MenuCommandListener implements ContextDialogItemListener {
	final BrowserActivity activity;


	MenuCommandListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemSelected(int id, Object entry) {
		TabInfo info = activity.getTabController().getCurrentTabInfo();
		switch (id) {
			case R.string.close_current_page :
				activity.tabController.closeTab(activity.tabList.getCurrentTab());
				if (activity.tabStripPair.getSecondaryView().getVisibility() == View.VISIBLE) {
				}
				break;
			case R.string.reload :
				activity.tabController.reload();
				break;
			case R.string.contextmenu_sharepage :
				BrowserUtils.shareTextWithSubject(activity, 
						info.getDisplayName(), 
						info.getTitle(), 
						null, null);
				break;
			case R.string.select_text:
				// On large screens, removing and re-adding the pop menu's parent layout moves it
				// to the end of contentContainer's children, so it is drawn above them.
				activity.tabList.getCurrentFrame().emulateShiftHeld();
				if (DeviceUtils.isLargeScreen()) {
					activity.contentContainer.removeView((RelativeLayout)activity.popMenu.getParent());
					activity.contentContainer.addView((RelativeLayout)activity.popMenu.getParent());
				}
				break;
			case R.string.read_later_add_current_page :
				StatsManager.getInstance().add(StatCodes.webLongPressMenuAddReadLater, 1);
				ReadLaterManager.getInstance().addToReadLater(info.getDisplayName(), info.getTitle());
				break;
			case R.string.pop_add_to_fast_link:
				// This case reads the URL from getTitle and the name from getDisplayName.
				String url = info.getTitle();
				String name = info.getDisplayName();

				// A null or empty name becomes the fixed untitled-page label.
				if (name == null || name.equals("")) {
					name = "无标题网页";
				}

				// A null URL, or a blank, navigation or frequently visited page, is refused with a
				// toast instead of being added.
				if (url == null
						|| BrowserUtils.isBlankUrl(url)
						|| BrowserUtils.isNavigationPage(url)
						|| BrowserUtils.isFreqVisitedPage(url)) {
					Toast.makeText(activity, R.string.pop_cannot_add_page, Toast.LENGTH_LONG).show();	
				} else {
					BookmarkHelper.addQuickLink(activity, name, url);
				}

				// The stat is counted whether the link was added or refused.
				StatsManager.getInstance().add(StatCodes.addressBarAddHomeQuickLink, 1);
				break;
			default :
				break;
		}
		return true;
	}
}
