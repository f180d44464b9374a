/*
 * Logs in with the given user name and password, with no code, on a background thread during
 * registration. Before the call, the activity's progress dialog is shown, so it must be set on the
 * activity before execute. A result of 5010 swaps the progress view for a new verification dialog.
 * Any other non-zero code toasts the manager's message and passes the code to onVerificationError,
 * without dismissing the progress dialog here. A result of 0 takes no action in this class.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.LoginManager;

class RegisterLoginTask extends AsyncTask<Void,Void,Integer> {
    
    final RegisterActivity activity;
    final String username;
    final String password;
    
    RegisterLoginTask(RegisterActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }
    
    @Override
    protected Integer doInBackground(Void... params) {
        // The null third argument makes this the attempt without a verification code;
        // RegisterVerifyTask repeats the call with the typed code.
        return LoginManager.getInstance().login(username, password, null);
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        onLoginResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        activity.progressDialog.setTitle(R.string.user_loging);
        activity.progressDialog.hideDelimiterLine(false);
        activity.progressDialog.setCustomLayout(R.layout.progress_bar_content);
        activity.progressDialog.show();
    }
    
    protected void onLoginResult(Integer errorCode) {
        super.onPostExecute(errorCode);
        // Example: a result of 5010 closes the progress view and shows a verification dialog; its
        // positive button starts RegisterVerifyTask.
        if (errorCode.intValue() == 5010) {
            
            activity.progressDialog.dismiss();
            activity.verificationDialog = activity.createVerificationDialog();
            activity.verificationDialog.show();
        } else if (errorCode.intValue() != 0) {
            
            String errorMessage = LoginManager.getInstance().getErrorMessage(errorCode.intValue());
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            activity.onVerificationError(activity, errorCode.intValue());
        } else if (errorCode.intValue() == 0) {
            
        }
    }
}
