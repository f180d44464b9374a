/*
 * Handles the buttons of the register screen's verification-code dialog. The positive button reads
 * and trims the typed code. An empty code gets a toast and leaves the dialog open for another try.
 * A non-empty code starts RegisterVerifyTask with a fresh progress dialog and closes the
 * verification dialog. Any other button just closes it.
 */
package com.qihoo360.browser.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.util.BrowserUtils;

class RegisterDialogClickListener implements DialogInterface.OnClickListener {
    
    final RegisterActivity activity;
    
    RegisterDialogClickListener(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            
            case DialogInterface.BUTTON_POSITIVE:
                String code = ((EditText)activity.verificationDialog.findViewById(R.id.input_code)).getText().toString().trim();
                
                if (TextUtils.isEmpty(code)) {
                    BrowserUtils.showToast(R.string.please_input_verificationCode, activity);
                    break;
                }
                // Created before the task starts because RegisterVerifyTask.onPreExecute shows
                // this dialog as its progress view.
                activity.progressDialog = new CustomDialog(activity);
                
                new RegisterVerifyTask(this, code).execute();
                // falls through: the verification dialog is closed once the code is submitted
                
            default:
                activity.verificationDialog.dismiss();
                break;
        }
    }
}
