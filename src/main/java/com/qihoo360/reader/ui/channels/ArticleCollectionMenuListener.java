/*
 * Handles the article collection screen's toolbar menu: back, clear all, share and menu. Back and
 * clear clicks are first counted in StatsManager. Clear all hides the menu and opens a
 * confirmation dialog. The dialog's buttons are ClearConfirmListener and ClearCancelListener, each
 * given this listener so it can reach the activity through the activity field.
 */
package com.qihoo360.reader.ui.channels;

import android.view.KeyEvent;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.listener.MenuItemListener;
import com.qihoo360.reader.ui.CustomDialog;
import com.qihoo360.reader.ui.ImageUtils;

class ArticleCollectionMenuListener implements MenuItemListener {

    /**
     * Package-private so the dialog button listeners can read it through their owner reference.
     */
    final ArticleCollectionActivity activity;

    ArticleCollectionMenuListener(ArticleCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClicked(int id) {
        if (id == ResourceIds.menu_back) {
            StatsManager.getInstance().add(StatCodes.toolbarBackFavorites, 1);
            activity.onBackPressed();
        } else if (id == ResourceIds.menu_delete) {
            StatsManager.getInstance().add(StatCodes.clearAllFavorites, 1);
            // The menu is hidden before the confirmation dialog appears.
            activity.menuContainer.hideMenu();
            final CustomDialog dlg = new CustomDialog(activity);
            dlg.setTitle(StringResourceIds.rd_star_clear_warning_title);
            dlg.setMessage(StringResourceIds.rd_star_clear_warning);
            dlg.setPositiveButton(android.R.string.ok, new ClearConfirmListener(this));
            dlg.setNegativeButton(android.R.string.cancel, new ClearCancelListener(this));
            dlg.show();
        } else if (id == ResourceIds.menu_share_btn) {
            ImageUtils.shareText(activity, activity.getString(StringResourceIds.rd_article_my_collection));
        } else if (id == ResourceIds.menu_menu) {
            // Replays a released menu key on the activity; the KeyEvent argument is null, so the
            // handler must not dereference it.
            activity.onKeyUp(KeyEvent.KEYCODE_MENU, null);
        }
    }
}
