/*
 * On OK, closes the clear-all dialog and starts a ClearDataTask given this listener, whose fields
 * carry the shared checkboxes and activity.
 */
package com.qihoo360.browser.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.view.CustomDialog;

final class ClearAllConfirmListener implements DialogInterface.OnClickListener {
	final CustomDialog clearAllDialog;
	final CheckBox[] options;
	final Activity context;
	ClearAllConfirmListener(CustomDialog clearAllDialog,final CheckBox[] options,
			final Activity context){
		this.clearAllDialog = clearAllDialog;
		this.options = options;
		this.context = context;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
        clearAllDialog.dismiss();
		new ClearDataTask(this).execute();
	}
};
