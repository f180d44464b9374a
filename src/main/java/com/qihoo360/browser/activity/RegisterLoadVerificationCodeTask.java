/*
 * Fetches the verification image on a background thread into the register activity's shared bitmap
 * field. Back on the UI thread, the image is set on the verification dialog's image view. The
 * activity's verification dialog must be assigned by the time the task finishes. A null image
 * leaves the view as it was.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;
import android.widget.ImageView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.LoginManager;

class RegisterLoadVerificationCodeTask extends AsyncTask<Void,Void,Void> {
    
    final RegisterActivity activity;
    
    RegisterLoadVerificationCodeTask(RegisterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected Void doInBackground(Void... params) {
        
        activity.bitmap = LoginManager.getInstance().fetchVerificationImage();
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        showVerificationCode(result);
    }
    
    protected void showVerificationCode(Void result) {
        if (activity.bitmap != null && activity.bitmap != null) {
            if (activity.bitmap != null) {
                ImageView imageView = (ImageView)activity.verificationDialog.findViewById(R.id.verification_code);
                imageView.setImageBitmap(activity.bitmap);
            }
        }
    }
}
