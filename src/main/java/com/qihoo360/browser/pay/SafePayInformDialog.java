/*
 * An AlertDialog whose whole content is the given ImageView; SafePayManager.showInstallDialog
 * shows it, non-cancelable, as the notice before payment starts.
 */
package com.qihoo360.browser.pay;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

class SafePayInformDialog extends AlertDialog {
	final SafePayManager manager;
	
	final ImageView imageView;

    SafePayInformDialog(SafePayManager safepaymanager, Context context, ImageView imageview) {
		super(context);
		manager = safepaymanager;
		imageView = imageview;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(imageView);
	}
}
