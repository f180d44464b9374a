/*
 * Confirm-button handler for the fast page settings dialog. It closes the dialog, copies both
 * checkbox states into FastPageButton's static flags, and persists them under the fast_page_btn
 * and fast_page_voice_key keys. It then shows a toast when the voice key option has just been
 * switched on.
 */
package com.qihoo360.browser.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.view.FastPageButton;

final class FastPageConfirmListener implements DialogInterface.OnClickListener {
    final CustomDialog dialog;
    final CheckBox fastPageCheckBox;
    final CheckBox voiceKeyCheckBox;
    final Activity activity;

    FastPageConfirmListener(CustomDialog dialog, CheckBox fastPageCheckBox, CheckBox voiceKeyCheckBox, Activity activity) {
        this.dialog = dialog;
        this.fastPageCheckBox = fastPageCheckBox;
        this.voiceKeyCheckBox = voiceKeyCheckBox;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
        // Read before the flag is overwritten below; after that the previous state would be lost
        // and the toast test could never see a change.
        boolean previousVoiceKeyState = FastPageButton.isVoiceKeyEnabled;
        FastPageButton.isFastPageEnabled = fastPageCheckBox.isChecked();
        FastPageButton.isVoiceKeyEnabled = voiceKeyCheckBox.isChecked();
        FastPageButton.saveSetting(activity, "fast_page_btn", fastPageCheckBox.isChecked());
        FastPageButton.saveSetting(activity, "fast_page_voice_key", voiceKeyCheckBox.isChecked());
        // Toast only on an off-to-on change: previously false and now checked shows it, while true
        // staying true shows nothing.
        if (FastPageButton.isVoiceKeyEnabled && !previousVoiceKeyState) {
            BrowserUtils.showToast(R.string.setting_voice_key_fast_page, activity);
        }
    }
}
