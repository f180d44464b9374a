/*
 * On the login button, reads the user name and password from the dialog's two edit fields. It
 * passes them with host and realm to setHttpAuthCredentials, then lets the pending request proceed
 * with them.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;

// 处理需要HTTP认证的连接
class HttpAuthLoginListener implements DialogInterface.OnClickListener {
	final HttpAuthHandler handler;
	final View view;
	final String host;
	final String realm;
	final BrowserActivity activity;

	HttpAuthLoginListener(BrowserActivity activity, View view, String host,
			String realm, HttpAuthHandler handler) {
		this.activity = activity;
		this.view = view;
		this.host = host;
		this.realm = realm;
		this.handler = handler;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		String name = ((EditText) view.findViewById(R.id.username_edit))
				.getText().toString();
		String password = ((EditText) view.findViewById(R.id.password_edit))
				.getText().toString();
		activity.setHttpAuthCredentials(host, realm, name, password);
		handler.proceed(name, password);
		// Clearing both activity fields marks that no auth dialog is pending; the cancel and
		// negative listeners clear them the same way.
		activity.httpAuthDialog = null;
		activity.httpAuthHandler = null;
	}
}
