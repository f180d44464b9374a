package com.qihoo360.browser.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.padbrowser7.R;

/**
 * Keeps the start page inside the statement WebView and sends every other link to
 * UserInstallDealActivity, passing the URL as the "url" extra.
 */
class InstallStatementWebClient extends WebViewClient {
    
    final InstallStatementActivity activity;
    
    InstallStatementWebClient(InstallStatementActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {  
        if (url.equals(activity.getString(R.string.browser_start))) {
            view.loadUrl(url);
        } else {
            Intent intent = new Intent(activity, UserInstallDealActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
        
        // Returning true means the WebView never loads a link by itself; the start page loads only
        // through the explicit loadUrl call.
        return true;  
    }  
}
