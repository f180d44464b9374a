/*
 * Handles the dialog's buttons. The positive button starts the system uninstall screen for the
 * package named by the old-package string resource, passed as a package: URI. Any other button
 * does nothing extra, and the dialog is dismissed in every case.
 */
package com.qihoo360.browser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.qihoo.padbrowser7.R;

/**
 * 对话框按钮点击事件监听器
 *
 */
class UninstallOldPackageListener implements android.content.DialogInterface.OnClickListener {
	final BrowserActivity activity;

	UninstallOldPackageListener(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				// 卸载.
				Uri uri = Uri.parse("package:"
						+ activity.getString(R.string.application_old_package_name));
				Intent intent = new Intent(Intent.ACTION_DELETE, uri);
				activity.startActivity(intent);
				break;
			default:
				break;
		}
		dialog.dismiss();
	}
}
