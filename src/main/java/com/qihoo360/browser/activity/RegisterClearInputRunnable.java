/*
 * Empties both password fields of the register activity when run, skipping any field not set yet.
 * The user name field is left as typed.
 */
package com.qihoo360.browser.activity;

class RegisterClearInputRunnable implements Runnable {
    
    final RegisterActivity activity;
    
    RegisterClearInputRunnable(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.passwordInput != null) {
            activity.passwordInput.setText("");
        }
        
        if (activity.passwordInput2 != null) {
            activity.passwordInput2.setText("");
        }
    }
}
