package com.qihoo360.browser;

import android.app.Activity;
import android.content.Context;

import com.qihoo.util.ImageUtils;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialogItemListener;
import com.qihoo.weibo.WeiboClient;

/**
 * Handles the share menu. The item id is the string resource of the chosen entry, and every target
 * gets the header text prefixed to the shared text.
 */
class ShareMenuCallback implements ContextDialogItemListener {
    final BrowserActivity activity;
    final String text;
    final String url;
    final String recipient;

    ShareMenuCallback(BrowserActivity paramBrowserActivity, String paramString1, String paramString2, String paramString3)
    {
        this.activity = paramBrowserActivity;
        this.text = paramString1;
        this.url =paramString2;
        recipient = paramString3;
    }

    @Override
    public boolean onItemSelected(int paramInt, Object paramObject){
    switch (paramInt){
        case R.string.pop_urlbar_weibo_share:
            String str2 = this.activity.getResources().getString(R.string.share_header_weibo);
            WeiboClient local2 = new WeiboClient();
            Activity localActivity = (Activity)this.activity;
            String str3 = this.text;
            // Only this target gets the URL as its own argument; the others send the text alone.
            local2.share(localActivity, str2.concat(str3), this.url, null);
            break;
        case R.string.menu_message_share:
            String str1 = this.activity.getResources().getString(R.string.share_header_email);
            String str4 = str1.concat(this.text);
            ImageUtils.sendSms(this.activity, str4);
            break;
        case R.string.menu_email_share:
            String str = this.activity.getResources().getString(R.string.share_header_email);
            String str5 = str.concat(this.text);
            ImageUtils.sendEmail((Context) this.activity, this.recipient, str5, null);
            break;
        case R.string.menu_other_share:
            String str6 = this.activity.getResources().getString(R.string.share_header_email);
            String str7 = str6.concat(this.text);
            com.qihoo360.reader.ui.ImageUtils.shareText(this.activity, str7);
    }
    return true;
  }
}
