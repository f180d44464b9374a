/*
 * A bottom toolbar view, inflated from a layout, with back, forward, refresh and stop image
 * buttons whose clicks call the hosting BrowserActivityLight. Its context must be that activity,
 * because initViews casts getContext(). The activity and its WebView clients call updateButtons as
 * pages load to swap refresh and stop and to sync back and forward with the WebView history.
 */
package com.qihoo360.reader.lightbrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;

public class BottomMenuBar extends FrameLayout implements View.OnClickListener {
	private ImageView backButton;
	private ImageView forwardButton;
	private ImageView refreshButton;

	BrowserActivityLight activity;

	private ImageView stopButton;

	public BottomMenuBar(Context context) {
		this(context, null);
	}

	public BottomMenuBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public void initViews(Context context) {
		// Inflating this view inside any other Context type makes this cast throw a
		// ClassCastException.
		this.activity = ((BrowserActivityLight) getContext());
		setClickable(true);
		LayoutInflater.from(context).inflate(Layout.rd_browser_menubar, this);
		backButton = ((ImageView) findViewById(ResourceIds.bottom_menu_back_btn));
		refreshButton = ((ImageView) findViewById(ResourceIds.bottom_menu_refresh_btn));
		forwardButton = ((ImageView) findViewById(ResourceIds.bottom_menu_forward_btn));
		stopButton = ((ImageView) findViewById(ResourceIds.bottom_menu_stop_btn));
		backButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);
		// Back and forward stay disabled until the first updateButtons call reports history.
		forwardButton.setEnabled(false);
		backButton.setEnabled(false);
	}

	/**
	 * Exactly one of stop and refresh is visible: stop while loading (ifLoaded false), refresh
	 * once loaded.
	 */
	public void updateButtons(WebView wv, boolean ifLoaded) {
		if (!ifLoaded) {
			stopButton.setVisibility(View.VISIBLE);
			refreshButton.setVisibility(View.GONE);
		} else {
			refreshButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.GONE);
		}
		forwardButton.setEnabled(wv.canGoForward());
		backButton.setEnabled(wv.canGoBack());
	}

	/**
	 * Dispatches by view id to the matching activity action; other ids are ignored.
	 */
	public void onClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.bottom_menu_back_btn) {
			activity.goBack();
		} else if (id == ResourceIds.bottom_menu_forward_btn) {
			activity.goForward();
		} else if (id == ResourceIds.bottom_menu_refresh_btn) {
			activity.reloadPage();
		} else if (id == ResourceIds.bottom_menu_stop_btn) {
			activity.stopPage();
		}
	}
}
