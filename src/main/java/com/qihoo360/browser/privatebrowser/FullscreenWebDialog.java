/*
 * Full-screen, title-less dialog that shows a content view on behalf of a ZoomiWebView and sends
 * input back to it. Non-system keys and trackball events go to the web view, touches are
 * swallowed, and Back posts message 121 to the web view's handler instead of dismissing the
 * dialog. When stopped, the dialog detaches its content view from its parent so the view is free
 * to be added elsewhere.
 */
package com.qihoo360.browser.privatebrowser;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

class FullscreenWebDialog extends Dialog {
	private View contentView;
	private final int type;

	private final ZoomiWebView webView;

	FullscreenWebDialog(ZoomiWebView webView, int type) {
		super(webView.getContext(), android.R.style.Theme_NoTitleBar_Fullscreen);
		this.webView = webView;
		this.type = type;
	}

	@Override
	public void onBackPressed() {
		webView.messageHandler.obtainMessage(121).sendToTarget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// System keys keep the default dialog handling; all other keys go to the web view and are
		// reported as consumed.
		if (event.isSystem()) {
			return super.onKeyDown(keyCode, event);
		} else {
			webView.onKeyDown(keyCode, event);
			return true;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.isSystem()) {
			return super.onKeyUp(keyCode, event);
		} else {
			webView.onKeyUp(keyCode, event);
			return true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (contentView != null) {
			if (contentView.getParent() != null) {
				((ViewGroup) contentView.getParent()).removeView(contentView);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		webView.onTrackballEvent(event);
		return true;
	}

	@Override
	public void setContentView(View view) {
		view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT ));

		if (view instanceof SurfaceView) {
			SurfaceView surface = (SurfaceView) view;
			// Measuring with 0 specs, which is MeasureSpec.UNSPECIFIED, lets the surface report
			// its own size before the holder may be told to follow the layout.
			surface.measure(0, 0);
			boolean fixedSize = surface.getMeasuredWidth() != -1 ||
			surface.getMeasuredHeight() != -1;
			if (fixedSize) {
				surface.getHolder().setSizeFromLayout();
			}
		}
		super.setContentView(view);
		contentView = view;
	}
}
