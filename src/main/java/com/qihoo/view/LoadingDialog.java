/*
 * Shows a themed progress layout with one text line; the theme is applied before setContentView,
 * outside taps do not cancel it, and setMessage replaces that line's text.
 */
package com.qihoo.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.qihoo.LayoutIds;
import com.qihoo.ResourceIds;
import com.qihoo.appstore.StyleIds;

/**
 * 
 * <p>
 * Description: 加载中提示框
 * 
 */
public class LoadingDialog extends Dialog {
	public LoadingDialog(Context context) {
		super(context);
		Context contextThemeWrapper = getContext();
		contextThemeWrapper.setTheme(StyleIds.dialog_theme);
		setContentView(LayoutIds.progress_dialog);
		setCanceledOnTouchOutside(false);
		// Looked up once here, so setMessage can be called before show().
		messageView = (TextView) findViewById(ResourceIds.tv_textview);
	}

	public void setMessage(int messageId) {
		messageView.setText(messageId);
	}

	public void setMessage(CharSequence message) {
		messageView.setText(message);
	}

	private TextView messageView;

}
