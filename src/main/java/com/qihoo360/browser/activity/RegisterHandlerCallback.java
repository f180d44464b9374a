/*
 * On message 1, dismisses the progress dialog, saves the user name, sets result code 1 and
 * finishes the register activity. The progress dialog must be set by then. Other message codes are
 * ignored.
 */
package com.qihoo360.browser.activity;

import android.os.Handler;
import android.os.Message;

class RegisterHandlerCallback implements Handler.Callback {
    
    final RegisterActivity activity;
    
    RegisterHandlerCallback(RegisterActivity activity) {
        
        this.activity = activity;
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        
        switch (msg.what) {
            
            case 1:
                activity.progressDialog.dismiss();
                activity.saveUsername();
                activity.setResult(1);
                activity.finish();
                break;
        }
        
        // Returning false lets the Handler's own handleMessage run after this callback as well.
        return false;
    }
}
