/*
 * Handles the share-menu choice for a page: each branch puts a header string in front of text and
 * passes the result to Weibo, SMS, email or a generic text share.
 */
package com.qihoo360.browser;

import com.qihoo.util.ImageUtils;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo.weibo.WeiboClient;

class ShareMenuCallback implements ContextDialogItemListener {
    final BrowserActivity activity;
    /**
     * text, url and recipient are fixed at construction; url is used only by the Weibo branch and
     * recipient only by the email branch.
     */
    final String text;
    final String url;
    final String recipient;

    ShareMenuCallback(BrowserActivity activity, String text, String url, String recipient)
    {
        this.activity = activity;
        this.text = text;
        this.url =url;
        this.recipient = recipient;
    }

    @Override
    public boolean onItemSelected(int itemId, Object paramObject){
    switch (itemId){
        case R.string.pop_urlbar_weibo_share:
            String weiboHeader = this.activity.getResources().getString(R.string.share_header_weibo);
            WeiboClient weibo = new WeiboClient();
            // Only the Weibo branch uses share_header_weibo and passes url separately; the SMS,
            // email and other branches all put share_header_email in front.
            weibo.share(this.activity, weiboHeader.concat(this.text), this.url, null);
            break;
        case R.string.menu_message_share:
            String smsHeader = this.activity.getResources().getString(R.string.share_header_email);
            ImageUtils.sendSms(this.activity, smsHeader.concat(this.text));
            break;
        case R.string.menu_email_share:
            String emailHeader = this.activity.getResources().getString(R.string.share_header_email);
            ImageUtils.sendEmail(this.activity, this.recipient, emailHeader.concat(this.text), null);
            break;
        case R.string.menu_other_share:
            String otherHeader = this.activity.getResources().getString(R.string.share_header_email);
            com.qihoo360.reader.ui.ImageUtils.shareText(this.activity, otherHeader.concat(this.text));
    }
    // Every item is reported as handled, including unknown ids that match no case.
    return true;
  }
}
