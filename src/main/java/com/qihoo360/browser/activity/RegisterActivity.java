/*
 * Registration screen. onCreate binds three text fields with delete buttons and text watchers,
 * shows the keyboard, and registers a RegisterCallback with LoginManager until onDestroy. The
 * register button trims the fields and calls validateAndRegister, which checks the email and that
 * the two passwords match before starting RegisterTask. When that task succeeds it calls
 * registerAccount, which validates again and starts RegisterLoginTask to sign in with the same
 * credentials. progressDialog is created once in onCreate, and RegisterTask reconfigures, shows
 * and dismisses it.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.bookmark.LoginListener;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.InputValidator;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private Button refreshCodeBtn;
	CustomDialog verificationDialog;
	CustomDialog progressDialog;
	EditText usernameInput;
	EditText passwordInput;
	EditText passwordInput2;
	ImageView name_delImageView;

	ImageView password_delImageView;

	ImageView repassword_delImageView;
	
	Bitmap bitmap = null;

	private Button registerBtn;

	private Button backBtn;
	
	private LoginListener accountObserver;


	/**
	 * The Handler is built during field initialisation, which runs on the thread creating the
	 * activity. Messages sent to it are therefore handled on that thread's looper by
	 * RegisterHandlerCallback.
	 */
	public Handler resultHandler = new Handler(new RegisterHandlerCallback(this));


	private DialogInterface.OnClickListener dialogClickListener = new RegisterDialogClickListener(this);
	
	
	private void validateAndRegister(String username, String password,
			String repeatPassword) {
		// Rejects the input only when both values are null or empty; if either is filled, the
		// validators below decide.
		if ((username == null || username.length() == 0)
				&& (password == null || password.length() == 0)) {
			Toast.makeText(this, R.string.bookmark_email_password_can_not_null,
					Toast.LENGTH_SHORT).show();

			return;
		}
		// Both results are computed before the check, so the second validator runs even when the
		// first fails.
		boolean usernameValid = InputValidator.checkEmail(username, this);
		boolean passwordValid = InputValidator.checkPasswordConfirmed(password, repeatPassword, this);
		if (usernameValid && passwordValid) {
			new RegisterTask(this,username,password).execute();
		}
	}

	/**
	 * Writes the same USERNAME key that LoginActivity reads to prefill its username field.
	 */
	final void saveUsername() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("USERNAME", usernameInput.getText().toString());
		editor.commit();
	}

	private void fetchVerificationCode() {
		new RegisterLoadVerificationCodeTask(this).execute();
	}

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void addTextWatchers() {
		usernameInput.addTextChangedListener(new RegisterUsernameWatcher(this));
		passwordInput.addTextChangedListener(new RegisterPasswordWatcher(this));
		passwordInput2.addTextChangedListener(new RepeatPasswordWatcher(this));
	}
	
	/**
	 * Builds the dialog without showing it, and schedules the keyboard and a code load as side
	 * effects, in the same way as the login screen.
	 */
	public CustomDialog createVerificationDialog() {
		CustomDialog dialog = new CustomDialog(this);
		dialog.setTitle(R.string.input_verification_code);
		LayoutInflater inflater = LayoutInflater.from(this);
		dialog.setCustomView(inflater.inflate(
				R.layout.verification_code_dialog, null));
		this.refreshCodeBtn = (Button) dialog.findViewById(R.id.refresh_code);
		refreshCodeBtn.setOnClickListener(this);
		EditText input = (EditText) dialog.findViewById(R.id.input_code);
		input.setHint(R.string.input_verification_code);
		dialog.setPositiveButton(R.string.ok, dialogClickListener);
		dialog.setNegativeButton(R.string.cancel, dialogClickListener);
		BrowserUtils.scheduleShowSoftInput(this);
		fetchVerificationCode();
		return dialog;
	}
	/**
	 * 验证码校验失败的处理
	 */
	public void onVerificationError(Context context, int errorCode) {
		// Only code 5009 is handled. The context must be an Activity, because the clear is posted
		// with its runOnUiThread.
		switch (errorCode) {
		case 5009:
			((Activity) context)
					.runOnUiThread(new RegisterClearInputRunnable(this));
		}
	}

	/**
	 * Called by RegisterTask after a successful registration. A failed check clears both password
	 * fields and stops before the login task starts.
	 */
	public void registerAccount(String username, String password) {
		if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.bookmark_err_empty, Toast.LENGTH_LONG)
					.show();
			return;
		}

		if (!InputValidator.checkUserAccount(username, this) || !InputValidator.checkPasswordNotEmpty(password, this)) {
			passwordInput.setText("");
			passwordInput2.setText("");
			return;
		}		
		new RegisterLoginTask(this,username,password).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist_layout);	
        usernameInput = (EditText) findViewById(R.id.user_name);
        passwordInput = (EditText) findViewById(R.id.userPsd);
        passwordInput2 = (EditText) findViewById(R.id.repeatUserPsd);
		backBtn = (Button)findViewById(R.id.back_login_page);
		backBtn.setOnClickListener(this);
		registerBtn = (Button)findViewById(R.id.regist_btn);
		registerBtn.setOnClickListener(this);
		// Created here so that RegisterTask can configure and show it without a null check.
		progressDialog = new CustomDialog(this);
		findViewById(R.id.regist_main_view).setBackgroundDrawable(SettingsPrefs.getWallpaperDrawable(this));		
		name_delImageView = (ImageView) findViewById(R.id.name_button_delete);	
		password_delImageView = (ImageView) findViewById(R.id.password_button_delete);	
		repassword_delImageView = (ImageView) findViewById(R.id.repassword_button_delete);
		password_delImageView.setOnClickListener(this);
		name_delImageView.setOnClickListener(this);
		repassword_delImageView.setOnClickListener(this);
		addTextWatchers();
		BrowserUtils.scheduleShowSoftInput(this);
		accountObserver = new RegisterCallback(this);
		LoginManager.getInstance().addLoginListener(accountObserver);
	}

	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.regist_btn:
			validateAndRegister(usernameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), passwordInput2
					.getText().toString().trim());
			break;
		case R.id.back_login_page:
			finish();
			break;
		case R.id.refresh_code:
			fetchVerificationCode();
			StatsManager.getInstance().add(StatCodes.captchaRefresh, 1);
			break;
		// Each delete button clears its own field and hides itself.
		case R.id.name_button_delete:
			usernameInput.setText("");
			name_delImageView.setVisibility(View.GONE);
			break;
		case R.id.password_button_delete:
			passwordInput.setText("");
			password_delImageView.setVisibility(View.GONE);
			break;
		case R.id.repassword_button_delete:
			passwordInput2.setText("");
			repassword_delImageView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the exact observer added in onCreate.
		LoginManager.getInstance().removeLoginListener(accountObserver);
		super.onDestroy();
	}
	
}
