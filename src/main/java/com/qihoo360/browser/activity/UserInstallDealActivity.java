/*
 * Shows a legal document in a WebView. The URL comes from the "url" intent extra, the title is
 * looked up from that URL, and the back button closes the screen. Page loading is handled by
 * UserInstallDealWebViewClient.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

/**
 * 使用协议和隐私声明Activity
 */
public class UserInstallDealActivity extends Activity implements View.OnClickListener {



	/**
	 * 根据url获取页面的标题
	 */
	public String getDealTitle(String url) {
		// The URL must exactly equal one of three string resources. Any other URL gets an empty
		// title, and a null url throws NullPointerException.
		if (url.equals(getString(R.string.user_experience_html_path))) {
			return getString(R.string.pref_help_userexperience);
		} else if(url.equals(getString(R.string.user_privacy_html_path_start))) {
			return getString(R.string.pref_user_privacy_statement);
		} else if(url.equals(getString(R.string.user_deal_html_path_start))) {
			return getString(R.string.use_permit);
		}
		return "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_privacy);	
		final WebView webView = (WebView) findViewById(R.id.webview);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		String url =getIntent().getStringExtra("url");
		webView.loadUrl(url);
		((TextView)findViewById(R.id.title)).setText(getDealTitle(url));
		findViewById(R.id.back).setOnClickListener(this);
		webView.setWebViewClient(new UserInstallDealWebViewClient(this));
	}
}
