/*
 * Click handler for the skin download confirmation dialog. On the positive button it sets
 * SkinActivity's static confirmation flag and forwards the saved choice, row, skin and progress
 * bar to handleDownloadChoice.
 */
package com.qihoo360.browser.activity;

import android.content.DialogInterface;
import android.widget.ProgressBar;

import com.qihoo360.browser.provider.SkinInfo;

class SkinDownloadDialogListener implements DialogInterface.OnClickListener {

    final SkinActivity activity;
    /**
     * The stored choice. The onClick parameter of the same name is the pressed button, so
     * this.which is needed to pass this value.
     */
    final int which;
    final int position;
    final SkinInfo skin;
    final ProgressBar progressBar;

    SkinDownloadDialogListener(SkinActivity activity, int which, int position,
            SkinInfo skin, ProgressBar progressBar) {
        this.activity = activity;
        this.which = which;
        this.position = position;
        this.skin = skin;
        this.progressBar = progressBar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                SkinActivity.downloadConfirmed = true;
                activity.handleDownloadChoice(this.which, position, skin, progressBar);
                break;

            default:
                break;
        }
        dialog.dismiss();
    }
}
