package com.qihoo.util;

import android.view.View;

/**
 * Settings that the web views and the home grid share: no over-scroll glow, scroll bars over the
 * content, and whether full screen mode also hides the status bar.
 */
public class WebViewHelper {

	public static boolean isFullscreenFlagEnabled() {
		return true;
	}

	public static void configure(View view) {
		setup(view);
		view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	public static void setup(View view) {
		view.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
}
