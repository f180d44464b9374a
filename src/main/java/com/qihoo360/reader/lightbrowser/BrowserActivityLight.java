/*
 * An activity hosting a WebView. onCreate inflates the layout, and initWebView loads the intent's
 * data URI, if any, and installs clients that report progress, title and load state into the
 * package-visible progressBar, titleView and menuBar fields. The menu bar drives navigation
 * through goBack, goForward, reloadPage and stopPage. Time on screen adds up in browseSeconds:
 * pageStartTime is set on create and resume, and elapsed time is added on pause and finish.
 */
package com.qihoo360.reader.lightbrowser;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo360.reader.ui.ActivityBase;

public class BrowserActivityLight extends ActivityBase implements View.OnClickListener {

	BottomMenuBar menuBar;
	TextView titleView;
	private WebView webView;
	private long pageStartTime = 0;
	private int browseSeconds = 0;
	LoadWebSiteProgressBar progressBar;

	private void initWebView() {
		webView = ((WebView) findViewById(ResourceIds.wv));
		WebSettings settings = webView.getSettings();
		// A null user agent makes the WebView use its default string.
		webView.getSettings().setUserAgentString(null);
		// GBK is used only for pages that declare no encoding.
		settings.setDefaultTextEncodingName("GBK");
		settings.setJavaScriptEnabled(true);
		titleView = ((TextView) findViewById(ResourceIds.title));
		menuBar = ((BottomMenuBar) findViewById(ResourceIds.bottom_menu));
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		progressBar = ((LoadWebSiteProgressBar) findViewById(ResourceIds.progress));
		findViewById(ResourceIds.delete).setOnClickListener(this);
		Uri uri = getIntent().getData();
		if (uri != null)
			webView.loadUrl(uri.toString());
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setWebChromeClient(new BrowserChromeClient(this));
		this.pageStartTime = System.currentTimeMillis();
		// setPluginState exists only from API 8, so it is skipped on Eclair MR1 and older.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
	}

	public void updateMenuState(WebView wv, boolean isLoaded) {
		menuBar.updateButtons(wv, isLoaded);
	}

	public void goForward() {
		webView.goForward();
	}

	public void goBack() {
		webView.goBack();
	}

	public void reloadPage() {
		webView.reload();
	}

	public void stopPage() {
		webView.stopLoading();
	}

	public void finish() {
		// Adds elapsed time in whole seconds, so 65,400 ms adds 65. Resetting the start time keeps
		// the onPause that follows finish from counting the same span again.
		browseSeconds += Integer.parseInt(String.valueOf((System.currentTimeMillis() - this.pageStartTime) / 1000L));
		this.pageStartTime = System.currentTimeMillis();
		super.finish();
	}

	/**
	 * Only the delete view is registered with this listener, so any click closes the browser.
	 */
	public void onClick(View v) {
		finish();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Layout.rd_browser_browser);
		initWebView();
	}

	protected void onDestroy() {
		// Loading is stopped before destroy. The fields are nulled afterwards, so any call that
		// reaches the navigation methods after this point throws.
		stopPage();
		webView.destroy();
		menuBar = null;
		titleView = null;
		webView = null;
		super.onDestroy();
	}

	protected void onPause() {
		browseSeconds += Integer.parseInt(String.valueOf((System.currentTimeMillis() - this.pageStartTime) / 1000L));
		super.onPause();
	}

	protected void onResume() {
		this.pageStartTime = System.currentTimeMillis();
		super.onResume();
	}
}
