/*
 * Retries the registration login using the activity's user name and first password fields plus the
 * typed verification code. The activity is reached through the click listener that started the
 * task. Before the call, onPreExecute shows the progress dialog that listener just created. Any
 * non-zero result toasts the manager's message for that code, and 5011 also builds and shows a new
 * verification dialog. Every result ends with the progress dialog dismissed through the activity.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.util.BrowserUtils;

class RegisterVerifyTask extends AsyncTask<Void,Void,Integer> {
    
    final RegisterDialogClickListener dialogListener;
    final String code;
    
    RegisterVerifyTask(RegisterDialogClickListener dialogListener, String code) {
        this.dialogListener = dialogListener;
        this.code = code;
    }
    
    @Override
    protected Integer doInBackground(Void... params) {
        // Only the first password field is sent; the confirmation field is not read here, and both
        // are read when the task runs.
        return LoginManager.getInstance().login(dialogListener.activity.usernameInput.getText().toString(),
                dialogListener.activity.passwordInput.getText().toString(), code);
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        onLoginResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        dialogListener.activity.progressDialog.setTitle(R.string.user_loging);
        dialogListener.activity.progressDialog.hideDelimiterLine(false);
        dialogListener.activity.progressDialog.setCustomLayout(R.layout.progress_bar_content);
        dialogListener.activity.progressDialog.show();
    }
    
    protected void onLoginResult(Integer errorCode) {
        if (errorCode.intValue() != 0) {
            
            BrowserUtils.showToastOnUiThread(
                    LoginManager.getInstance().getErrorMessage(errorCode.intValue()), dialogListener.activity);
            
            // Example: a result of 5011 gives the user a fresh verification dialog for another
            // code, in addition to the toast shown for every non-zero code.
            if (errorCode.intValue() == 5011) {
                // show a new verification dialog
                dialogListener.activity.verificationDialog = dialogListener.activity.createVerificationDialog();
                dialogListener.activity.verificationDialog.show();
                
                dialogListener.activity.dismissProgressDialog();
            }
        }

        // Runs for every result, including 0 and the 5011 case handled above.
        dialogListener.activity.dismissProgressDialog();
    }
}
