/*
 * Handles the target picked in the share dialog. Each case takes a header string from resources,
 * prepends it to shareText, hands the result to Weibo, SMS, e-mail or the system text share, and
 * counts the share in StatsManager. Only the Weibo case passes shareUrl, and only the e-mail case
 * passes title.
 */
package com.qihoo360.browser.menu;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.util.ImageUtils;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo.weibo.WeiboClient;

/**
 * Dialog handler for share targets, holding the text, URL and title captured when the dialog was
 * built.
 */
class ShareMenuListener implements ContextDialogItemListener {

    final MenuAndTitleView menuView;
    final String shareText;
    final String shareUrl;
    final String title;

    ShareMenuListener(MenuAndTitleView menuView, String shareText, String shareUrl,
            String title) {
        this.menuView = menuView;
        this.shareText = shareText;
        this.shareUrl = shareUrl;
        this.title = title;
    }

    @Override
    public boolean onItemSelected(int id, Object data) {
        switch (id) {
            case R.string.pop_urlbar_weibo_share:
                // Weibo is the only target with its own header; the SMS, e-mail and other-share
                // cases all use share_header_email.
                String urlMsg = menuView.getResources().getString(R.string.share_header_weibo);
                new WeiboClient().share(menuView.activity, urlMsg.concat(shareText), shareUrl, null);
                StatsManager.getInstance().add(StatCodes.weiboShare, 1);
                break;

            case R.string.menu_message_share:
                String messageMsg = menuView.getResources().getString(
                        R.string.share_header_email);
                ImageUtils.sendSms(menuView.activity, messageMsg.concat(shareText));
                StatsManager.getInstance().add(StatCodes.smsShare, 1);
                break;

            case R.string.menu_email_share:
                String emailMsg = menuView.getResources().getString(R.string.share_header_email);
                ImageUtils.sendEmail(menuView.activity, title, emailMsg.concat(shareText), null);
                StatsManager.getInstance().add(StatCodes.emailShare, 1);
                break;

            case R.string.menu_other_share:
                String othersMsg = menuView.getResources()
                        .getString(R.string.share_header_email);
                // Fully qualified because a different ImageUtils class is imported above.
                com.qihoo360.reader.ui.ImageUtils.shareText(menuView.activity, othersMsg.concat(shareText));
                StatsManager.getInstance().add(StatCodes.otherShare, 1);
                break;
        }
        // Reports the selection as handled for every id, including ones with no case.
        return true;
    }
}
