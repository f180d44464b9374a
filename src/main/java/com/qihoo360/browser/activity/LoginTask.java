/*
 * Logs in with the given user name and password, with no verification code, on a background
 * thread. Before the call, the activity's login dialog is shown as a progress view, so it must be
 * set on the activity before execute. The returned code decides the UI-thread follow-up. Code 5010
 * swaps the progress view for a new verification dialog. Any other non-zero code dismisses it,
 * toasts the manager's message for that code and passes the code to onVerificationError. Code 0
 * saves the user name and leaves the dialog shown.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.LoginManager;

class LoginTask extends AsyncTask<Void,Void,Integer> {
    
    final LoginActivity activity;
    final String username;
    final String password;
    
    LoginTask(LoginActivity activity, String username, String password) {
        this.activity = activity;
        this.username = username;
        this.password = password;
    }
    
    @Override
    protected Integer doInBackground(Void... params) {
        // The null third argument makes this the first attempt without a verification code;
        // LoginVerifyTask repeats the same call with the code the user typed.
        return LoginManager.getInstance().login(username, password, null);
    }
    
    @Override
    protected void onPostExecute(Integer result) {
        onLoginResult(result);
    }
    
    @Override
    protected void onPreExecute() {
        activity.loginDialog.setTitle(R.string.user_loging);
        activity.loginDialog.hideDelimiterLine(false);
        activity.loginDialog.setCustomLayout(R.layout.progress_bar_content);
        activity.loginDialog.show();
    }
    
    protected void onLoginResult(Integer errorCode) {
        super.onPostExecute(errorCode);
        // Example: a result of 5010 closes the progress view and shows a verification dialog; the
        // positive button there starts LoginVerifyTask.
        if (errorCode.intValue() == 5010) {
            
            activity.dismissLoginDialog();
            activity.verificationDialog = activity.createVerificationDialog();
            activity.verificationDialog.show();
        } else if (errorCode.intValue() != 0) {
            
            activity.dismissLoginDialog();
            String errorMessage = LoginManager.getInstance().getErrorMessage(errorCode.intValue());
            Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            activity.onVerificationError(activity, errorCode.intValue());
        } else if (errorCode.intValue() == 0) {
            // Only a zero result reaches this branch, so the user name is saved only after a
            // successful login.
            activity.saveUsername();
        }
    }
}
