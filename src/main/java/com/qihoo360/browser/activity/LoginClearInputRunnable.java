/*
 * Empties the login activity's password field when run, doing nothing if the field is not set yet;
 * the user name stays as typed.
 */
package com.qihoo360.browser.activity;

class LoginClearInputRunnable implements Runnable {
    
    final LoginActivity activity;
    
    LoginClearInputRunnable(LoginActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.user_password != null) {
            activity.user_password.setText("");
        }
    }
}
