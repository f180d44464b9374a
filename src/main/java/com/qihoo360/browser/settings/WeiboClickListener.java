package com.qihoo360.browser.settings;

import android.view.View;

import com.qihoo.padbrowser7.R;
import com.qihoo.weibo.WeiboClient;

class WeiboClickListener implements View.OnClickListener {
    final BrowserAdvanceSettingsActivity activity;

    WeiboClickListener(BrowserAdvanceSettingsActivity activity) {
        this.activity = activity;
    }
    /**
     * Opens the microblog share screen, whose box follows the browser's own account.
     */
    public void onClick(View v) {
        new WeiboClient().share(activity, activity.getString(R.string.share_header_weibo), null, null);
    }
}
