/*
 * Routes clicks on the dialog's three buttons to the listener stored for each, matching the view
 * id against button1, button2 and button3 and passing the matching BUTTON_ constant.
 */
package com.qihoo.view;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo.ResourceIds;

class CustomDialogButtonListener implements android.view.View.OnClickListener {
	final CustomDialog dialog;

	CustomDialogButtonListener(CustomDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.button1) {
			// A button without a listener is ignored; nothing here dismisses the dialog, so
			// closing is left to the listener.
			if (dialog.positiveListener != null) {
				dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			}
		}
		if (v.getId() == ResourceIds.button2) {
			if (dialog.negativeListener != null) {
				dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
			}
		}
		if (v.getId() == ResourceIds.button3) {
			if (dialog.neutralListener != null) {
				dialog.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
			}
		}
	}

}
