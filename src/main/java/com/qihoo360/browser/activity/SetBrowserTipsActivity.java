/*
 * Shows a full-screen page on a black background with one button, which opens the default-browser
 * settings and closes this page through TipsButtonListener.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.qihoo.padbrowser7.R;

/**
 * 提醒设置默认浏览器的界面，这个界面是全屏界面
 */
public class SetBrowserTipsActivity extends Activity {
	private void bindButtons() {
		findViewById(R.id.set_button).setOnClickListener(new TipsButtonListener(this));
	}
	private void setupWindow() {
		// requestWindowFeature has to run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = getWindow();
		setContentView(R.layout.set_browser_tips_layout);
		window.setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		window.setBackgroundDrawableResource(R.color.black);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupWindow();
		bindButtons();
	}
}
