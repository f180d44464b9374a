/*
 * Settings screen that shows an agreement page in a WebView under a fixed title. It loads the URL
 * from the intent's url extra or, when there is none, the bundled page path from resources.
 */
package com.qihoo360.browser.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

public class UserDealStatementPreference extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pref_user_deal);

        TextView title = (TextView) (findViewById(R.id.title));
        WebView webView = (WebView) findViewById(R.id.webview);
        // Scrollbars overlay the content, and the transparent color is then replaced by the
        // settings background drawable.
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundResource(R.drawable.rd_settings_main_bg);
        title.setText(R.string.pref_user_deal);
        String urlStr = getIntent().getStringExtra("url");
        if(urlStr != null ){
            webView.loadUrl(getIntent().getStringExtra("url"));
        }else{
            webView.loadUrl(getString(R.string.user_deal_html_path));
        }
        // The chrome client also gets the title view, along with this activity.
        webView.setWebViewClient(new DealStatementWebViewClient(this));
        webView.setWebChromeClient(new DealStatementChromeClient(this, title));

        findViewById(R.id.back).setOnClickListener(new CloseDealStatementClickListener(this));
        ((TextView)findViewById(R.id.title)).setText(R.string.pref_user_deal);
    }


}
