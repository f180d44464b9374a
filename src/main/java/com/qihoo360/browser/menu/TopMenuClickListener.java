/*
 * Carries out the top menu's items, one switch case per item id. The actions are view mode, read
 * later, account, refresh, share or feedback, night mode, downloads, skin, settings and quit.
 * Every case hides the menu with hideImmediately, and most record a StatsManager count. The
 * account item can start LoginActivity and register LoginReceiver, so the left pane opens once a
 * successful login is broadcast. Night mode writes the flipped setting through ScreenModeHelper
 * and then applies it to the window and tabs. Downloads and settings are started for a result with
 * request codes 2 and 3.
 */
package com.qihoo360.browser.menu;

import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.activity.LoginActivity;
import com.qihoo360.browser.activity.SkinActivity;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.downloads.BrowserDownloadPage;
import com.qihoo360.browser.readlater.ReadLaterManager;
import com.qihoo360.browser.settings.BrowserSettingsMainActivity;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.MessageManager;
import com.qihoo360.browser.util.Md5Utils;

/**
 * top menu listener
 */
class TopMenuClickListener implements MenuItemClickListener {
    final MenuAndTitleView menuView;

    TopMenuClickListener(MenuAndTitleView menuView) {
        this.menuView = menuView;
    }

    @Override
    public void onMenuItemClick(int id) {
        switch (id) {
            case R.id.menu_item_view_mode:
                // Toggles first, then reads the new bits: a value of 2 shows the direct-mode tip,
                // and any other value shows the private-narrow tip.
                WebFrame.toggleViewMode();
                MessageManager.getInstance().showToast(
                        WebFrame.getViewModeBits() == 2 ? R.string.TIPS_VIEW_MODE_DIRECT
                                : R.string.TIPS_VIEW_MODE_PRIVATE_NARROW, Toast.LENGTH_SHORT);
                menuView.hideImmediately();

                StatsManager.getInstance().add(StatCodes.addFavorite, 1);
                break;
            case R.id.menu_item_add_reader_later:
                StatsManager.getInstance().add(StatCodes.mainMenuReadLater, 1);
                ReadLaterManager.getInstance().addToReadLater(null, null);
                menuView.hideImmediately();
                break;
            case R.id.menu_item_account:
                // When logged in, the account item opens the left pane directly.
                if (LoginManager.getInstance().isLoggedIn()) {
                    menuView.activity.showLeftPane();
                } else {
                    menuView.activity.startActivity(new Intent(menuView.activity,
                            LoginActivity.class));
                    // The receiver is registered after LoginActivity is started, and it removes
                    // itself after the first login broadcast it gets.
                    menuView.registerLoginReceiver();
                }
                menuView.hideImmediately();
                break;
            case R.id.menu_item_refresh:
                // Refresh is skipped on a blank URL, but the menu is still hidden and no count is
                // added.
                if (!BrowserUtils.isBlankUrl(menuView.activity.getTabController().getCurrentUrl())) {
                    menuView.activity.getTabController().reload();
                    StatsManager.getInstance().add(StatCodes.refreshMenu, 1);
                }
                menuView.hideImmediately();
                break;
            case R.id.menu_item_sharepage:
                // A blank page cannot be shared, so the feedback page from Md5Utils.getFeedbackUrl is
                // loaded as a URL instead.
                if (BrowserUtils.isBlankUrl(menuView.activity.getTabController().getCurrentUrl())) {
                    String feedbackUrl = Md5Utils.getFeedbackUrl(menuView.activity);
                    menuView.activity.getTabController().loadUrl(feedbackUrl);
                    StatsManager.getInstance().add(StatCodes.feedback, 1);
                } else {
                    // On API level 7 (ECLAIR_MR1) and lower, no dialog is shown. The formatted
                    // title and URL are shared as plain text behind the Weibo header.
                    if (android.os.Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                        String urlMsg = menuView.getResources()
                                .getString(R.string.share_header_weibo);
                        String currentTitle = BrowserUtils.formatTitleAndUrl(
                                menuView.getCurrentTitle(), menuView.getCurrentUrl());
                        BrowserUtils.shareText(menuView.activity, urlMsg.concat(currentTitle));
                    } else {
                        // sharepage
                        menuView.showShareDialog();
                    }
                    StatsManager.getInstance().add(StatCodes.sharePage, 1);
                }
                menuView.hideImmediately();
                break;
            case R.id.menu_item_nightmode:
                // The counter is chosen from the state before the switch: day mode counts
                // switchToNightMode, and night mode counts switchToDayMode.
                if (!BrowserSettings.getInstance().isNightMode()) {
                    StatsManager.getInstance().add(StatCodes.switchToNightMode, 1);
                } else {
                    StatsManager.getInstance().add(StatCodes.switchToDayMode, 1);
                }
                // Stores the inverse of the current setting and broadcasts it.
                ScreenModeHelper.setNightModeEnabled(!BrowserSettings.getInstance().isNightMode(),
                        menuView.activity);
                // the relay tells only the reader: the browser's window and tabs take it here
                ScreenModeHelper.applyNightMode(BrowserSettings.getInstance().isNightMode(), menuView.activity);
                menuView.hideImmediately();
                break;
            case R.id.menu_item_download:
                Intent intent = new Intent(menuView.activity, BrowserDownloadPage.class);
                intent.setData(null);
                menuView.activity.startActivityForResult(intent, 2);
                menuView.hideImmediately();

                StatsManager.getInstance().add(StatCodes.enterDownloadManager, 1);
                break;
            case R.id.menu_item_skin:
                Intent intentSkin = new Intent(menuView.activity, SkinActivity.class);
                menuView.activity.startActivity(intentSkin);
                menuView.hideImmediately();
                break;
            case R.id.menu_item_more: {
                Intent moreIntent = new Intent(menuView.activity,
                        BrowserSettingsMainActivity.class);
                // The settings page receives the current frame's URL, or "about:blank" when there
                // is no current frame.
                moreIntent.putExtra("currentPage", menuView.activity.getCurrentFrame() == null ? "about:blank"
                        : menuView.activity.getCurrentFrame().getCurrentUrl());
                menuView.activity.startActivityForResult(moreIntent, 3);
                menuView.hideImmediately();

                StatsManager.getInstance().add(StatCodes.enterSettings, 1);
                break;
            }
            case R.id.menu_item_quit:
                // The browser exit is started before the menu is hidden and the exit is counted.
                menuView.activity.exitBrowser(false);
                menuView.hideImmediately();

                StatsManager.getInstance().add(StatCodes.browserExit, 1);
                break;
        }

    }
}
