/*
 * Dispatches toolbar menu clicks for the channel activity and records a stat count for each action
 * except the menu toggle. Back finishes the activity, share sends the source URL as text, refresh
 * either restarts the default load or refreshes the list, and menu toggles the toolbar.
 */
package com.qihoo360.reader.ui.articles;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.listener.MenuItemListener;
import com.qihoo360.reader.ui.ImageUtils;

class ChannelMenuActionListener implements MenuItemListener {

	final ArticleChannelActivity activity;

	ChannelMenuActionListener(final ArticleChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * id is a menu item resource id. Unknown ids are ignored.
	 */
	public void onMenuItemClicked(final int id) {
		if (id == ResourceIds.menu_back) {
			StatsManager.getInstance().add(StatCodes.toolbarBackArticle, 1);
			activity.finish();
		} else if (id == ResourceIds.menu_share) {
			ImageUtils.shareText(activity,
					activity.bookSource.url);
			StatsManager.getInstance().add(StatCodes.share, 1);
			activity.toolbarMenu.hide();
		} else if (id == ResourceIds.menu_reflesh) {
			StatsManager.getInstance().add(StatCodes.toolbarRefresh, 1);
			// While updating is set, refresh reloads the default articles through the content
			// resolver, reloads the article list and shows the loading dialog rather than calling
			// the list's own refresh.
			if (activity.updating) {
				ArticleChannelActivity.updateLoading(activity, 0, false);
				activity.bookSource
						.loadDefault(activity.getContentResolver(),
								activity.channel, true);
				activity.reloadArticles();
				activity.loadingDialog.show();
			} else {
				activity.articleList.refresh();
			}
			activity.toolbarMenu.hide();
		} else if (id == ResourceIds.menu_menu) {
			activity.toolbarMenu.toggle();
		}
	}
}
