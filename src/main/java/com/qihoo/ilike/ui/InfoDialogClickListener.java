/*
 * Opens a dialog about the mode when the info button is tapped, and applies the choice made in it.
 * Each dialog button forwards to handleDialogResult through DialogNegativeListener or
 * DialogPositiveListener.
 */
package com.qihoo.ilike.ui;

import android.content.DialogInterface;
import android.view.View;

import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.ui.CustomDialog;

class InfoDialogClickListener implements View.OnClickListener {
	final ILikeImageChannelActivity activity;

	InfoDialogClickListener(ILikeImageChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * Declining also hides the info button; either way the choice goes to setIlikeMode and the
	 * dialog closes.
	 */
	final void handleDialogResult(DialogInterface dialog, boolean enabled) {
		if (!enabled) {
			activity.findViewById(ResourceIds.ilike_info_btn).setVisibility(View.GONE);
		}
		activity.setIlikeMode(enabled);
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		CustomDialog dialog = new CustomDialog(activity);
		dialog.setTitle(StringResourceIds.i_like_info_dlg_title);
		dialog.setMessage(StringResourceIds.i_like_info_dlg_content);
		// The dialog's positive slot gets the i_like_info_dlg_btn_negative text with the refusing
		// listener, and its negative slot gets the _positive text with the accepting one.
		dialog.setPositiveButton(StringResourceIds.i_like_info_dlg_btn_negative,
				new DialogNegativeListener(this));
		dialog.setNegativeButton(StringResourceIds.i_like_info_dlg_btn_positive,
				new DialogPositiveListener(this));
		dialog.show();
	}
}
