/*
 * Runs LoginManager.register off the UI thread for RegisterActivity, showing the activity's
 * progress dialog beforehand and acting on the integer result afterwards. Code 0 toasts success
 * and hands the same credentials to registerAccount for login. Code 5010 dismisses the dialog and
 * shows its own message. Any other code shows LoginManager's message for it, dismisses the dialog,
 * and refocuses the username field with the keyboard.
 */
package com.qihoo360.browser.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.util.BrowserUtils;

/**
 * 注册任务
 */
class RegisterTask extends AsyncTask<Void, Void, Integer> {
	final RegisterActivity activity;
	final String username, password;

	RegisterTask(RegisterActivity activity,String username,String pwd) {
		this.activity = activity;
		this.username = username;
		this.password = pwd;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return LoginManager.getInstance().register(
				username, password);
	}

	@Override
	protected void onPostExecute(Integer code) {
		// On this path the progress dialog is not dismissed; registerAccount carries on from here.
		if (code == 0) {
			Toast.makeText(activity, R.string.bookmark_register_success,
					Toast.LENGTH_SHORT).show();
			activity.registerAccount(username, password);
		} else if (code == 5010) {
			activity.progressDialog.dismiss();
			Toast.makeText(activity, R.string.reigst_more,
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, LoginManager.getInstance().getErrorMessage(code), Toast.LENGTH_SHORT)
					.show();
			activity.progressDialog.dismiss();
			activity.usernameInput.requestFocus();
			BrowserUtils.scheduleShowSoftInput(activity);
		}
	}

	@Override
	protected void onPreExecute() {
		// Reconfigures the shared dialog on every run into a titled progress-bar layout before
		// showing it.
		activity.progressDialog.setTitle(R.string.bookmark_registering);
		activity.progressDialog.hideDelimiterLine(false);
		activity.progressDialog.setCustomLayout(R.layout.progress_bar_content);
		activity.progressDialog.show();
	}
	
}
