/*
 * Login screen. onCreate prefills the username from LoginManager's latest user name, or from the
 * USERNAME preference when that is empty. It then registers a LoginCallback with the shared
 * LoginManager, which onDestroy removes, and routes every button to onClick. The login button
 * trims both fields and calls login, which validates them and runs LoginTask in the background.
 * Registration opens RegisterActivity with request code 5, and a result code of 1 backs up local
 * bookmarks if the launching intent asked for it and closes this screen. Back and Home presses
 * broadcast that login did not succeed.
 */
package com.qihoo360.browser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.CustomDialog;
import com.qihoo360.browser.bookmark.BookmarkDao;
import com.qihoo360.browser.bookmark.LoginListener;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.InputValidator;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Button login_btn;

	private TextView regist_btn;

	EditText user_name;

	EditText user_password;

	ImageView name_delImageView;

	ImageView password_delImageView;

	private Button refreshCodeBtn;

	private Button back_btn;

	/**
	 * Replaced on each login attempt that gets past the empty check; dismissLoginDialog allows it
	 * to be null before the first one.
	 */
	CustomDialog loginDialog;

	CustomDialog verificationDialog;

	Bitmap bitmap = null;

	 //登录账号监听
	 private LoginListener loginObserver;

	/**
	 * 点击验证码提示框的按钮后
	 */
	private DialogInterface.OnClickListener dialogClickListener = new LoginDialogClickListener(
			this);

	/**
	 * Each call starts a new LoginLoadVerificationCodeTask. Both createVerificationDialog and the
	 * refresh_code button call it.
	 */
	private void fetchVerificationCode() {
		new LoginLoadVerificationCodeTask(this).execute();
	}

	/**
	 * Stores the username field under USERNAME in the default preferences, which onCreate reads
	 * back when LoginManager has no latest name. commit writes synchronously.
	 */
	final void saveUsername() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("USERNAME", user_name.getText().toString());
		editor.commit();
	}

	final void dismissLoginDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * 如果有备份标志，则进行备份本地书签
	 */
	final void backupBookmarksIfRequested() {
		// The flag comes from the intent that launched this activity and is false when the extra
		// is absent.
		boolean backuplocalbookmark = getIntent().getBooleanExtra(
				"BACKUPLOCALBOOKMARK", false);

		if (backuplocalbookmark) {
			BookmarkDao.backupLocalBookmarks(this);
		}
	}

	/**
	 * 按返回键或Home键离开登录界面时，广播登录未成功
	 */
	private void broadcastLoginFailure() {
		// Sends the LOGIN_SUCCESS action with the LOGIN_SUCCESS extra set to false, so receivers
		// of that action are told login did not succeed.
		Intent loginBroadcastIntent = new Intent();
		loginBroadcastIntent.setAction("com.qihoo.padbrowser7.LOGIN_SUCCESS");
		loginBroadcastIntent.putExtra("LOGIN_SUCCESS", false);
		sendBroadcast(loginBroadcastIntent);
	}

	private void addTextWatchers() {
		user_name.addTextChangedListener(new UsernameWatcher(this));
		user_password.addTextChangedListener(new PasswordWatcher(this));
	}

	/**
	 * Builds the dialog but does not show it. The refresh_code button inside it goes to this
	 * activity's onClick, and both dialog buttons go to dialogClickListener. Calling it also
	 * schedules the soft keyboard and starts loading a code, even if the dialog is never shown.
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
		// Only error code 5009 clears the input; any other code is ignored. The work is posted
		// with runOnUiThread on the given context, which must be an Activity or the cast throws
		// ClassCastException.
		switch (errorCode) {
		case 5009:
			((Activity) context).runOnUiThread(new LoginClearInputRunnable(
					this));
		}
	}

	public void login(String username, String password) {
		// The toast appears only when both values are empty. If just one is empty, the validators
		// below decide, and a failed check clears only the password field.
		if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {

			Toast.makeText(this, R.string.bookmark_err_empty, Toast.LENGTH_LONG)
					.show();
			return;
		}else{
			// loginDialog is replaced before validation, so it exists even when validation returns
			// early.
			loginDialog = new CustomDialog(this);
			if (!InputValidator.checkUserAccount(username, this) || !InputValidator.checkPasswordNotEmpty(password, this)) {
				user_password.setText("");
				return;
			}
		   new LoginTask(this, username, password).execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			// Request code 5 is the registration started from onClick; only result code 1 triggers
			// the backup and closes the login screen.
			if (resultCode == 1) {
				backupBookmarksIfRequested();
				this.finish();
			}
			break;		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.login_btn:
			// 登录
			login(user_name.getText().toString().trim(), user_password.getText()
					.toString().trim());
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.regist_btn:
			// 新用户注册
			intent = new Intent(this,RegisterActivity.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.refresh_code:
			fetchVerificationCode();
			StatsManager.getInstance().add(StatCodes.captchaRefresh, 1);
			break;
		case R.id.name_button_delete:
			user_name.setText("");
			break;
		case R.id.password_button_delete:
			user_password.setText("");
			break;

		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);	
		 regist_btn = (TextView) findViewById(R.id.regist_btn);
		final Drawable drawable = SettingsPrefs.getWallpaperDrawable(this);
		getWindow().getDecorView().setBackgroundDrawable(drawable);
		user_name = (EditText) findViewById(R.id.user_name);
		user_password = (EditText) findViewById(R.id.user_password);
		login_btn = (Button) findViewById(R.id.login_btn);
		back_btn = (Button) findViewById(R.id.back_btn);
		name_delImageView = (ImageView) findViewById(R.id.name_button_delete);
		password_delImageView = (ImageView) findViewById(R.id.password_button_delete);
		login_btn.setOnClickListener(this);
		regist_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		name_delImageView.setOnClickListener(this);
		password_delImageView.setOnClickListener(this);
		// 给用户名赋值
		String username = LoginManager.getInstance().getLatestUserName();
		// In both branches the cursor is placed at the end of the prefilled name.
		if (!"".equals(username)) {
			user_name.setText(username);
			user_name.setSelection(username.length());
		} else {
			SharedPreferences preferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			username = preferences.getString("USERNAME", "");
			if (!"".equals(username)) {
				user_name.setText(username);
				user_name.setSelection(username.length());
			}
		}
		Intent intent = getIntent();
		LoginManager.getInstance().setIntent(intent);
		
		
		addTextWatchers();
		
		// The observer is kept in a field so onDestroy removes the same instance it added.
		loginObserver = new LoginCallback(this);
		LoginManager.getInstance().addLoginListener(loginObserver);
	}
	
	@Override
	protected void onDestroy() {
		LoginManager.getInstance().removeLoginListener(loginObserver);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Neither branch consumes the key. The broadcast is sent and then default handling runs,
		// so Back still closes the screen.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			broadcastLoginFailure();
		}
		if(KeyEvent.KEYCODE_HOME == keyCode){
			broadcastLoginFailure();
		}
		return super.onKeyDown(keyCode, event);
	}

}
