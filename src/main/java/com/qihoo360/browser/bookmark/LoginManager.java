/*
 * Singleton account manager that keeps the browser's login state and ties it to online bookmark
 * syncing. Credentials and profile data are kept in a private shared-preferences file, so
 * auto-login can restore them at startup. The loggedIn, online and syncing flags track whether a
 * login still waits for its first sync. A successful login triggers a sync, and the sync's outcome
 * returns through notifySyncResult to onLoginResult, which marks the user online, posts a message,
 * saves the profile and broadcasts success; logout clears the tokens, closes the bookmark
 * databases and posts another message.
 */
package com.qihoo360.browser.bookmark;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo.account.AccountManager;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.view.AvatarManager;

import java.util.Date;
import java.util.Timer;

public class LoginManager extends AccountManager {
	private static final String TAG = LoginManager.class.getSimpleName();
	/**
	 * loggedIn and online, together with syncing, decide hasSyncListener. After a successful
	 * login() loggedIn is true, and online stays false until onLoginResult accepts a sync result.
	 */
	private boolean loggedIn;
	private Intent intent;
	private boolean online;
	private boolean syncing;
	private boolean onlineBookmarkReady;

	private LoginManager() {
		loggedIn = false;
		online = false;
		syncing = false;
	}

	private Bitmap loadAvatar(String userName, String avatarKey) {
		return AvatarManager.getInstance().loadAvatar(userName, avatarKey);
	}

	private void saveQString(String value) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE).edit();
		editor.putString("LogInLatestUserQString", value);
		editor.commit();
	}

	private void saveTString(String value) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE).edit();
		editor.putString("LogInLatestUserTString", value);
		editor.commit();
	}

	private void saveUserName(String value) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE).edit();
		editor.putString("LogInLatestUserName", value);
		editor.commit();
	}

	private void saveMd5Password(String value) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE).edit();
		editor.putString("LogInLatestUserMd5Password", value);
		editor.commit();
	}

	/**
	 * Lazily creates the single instance on first call; synchronization keeps two threads from
	 * each creating one.
	 */
	public static final synchronized LoginManager getInstance() {
		if (instance == null)
			instance = new LoginManager();
		return ((LoginManager) (instance));
	}

	private void saveLoginInfo() {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE).edit();
		editor.putString("LogInLatestUserName", userInfo.getUserName());
		editor.putString("LogInLatestUserNickName", userInfo.getNickName());
		editor.putString("LogInLatestUserQString", userInfo.getQString());
		editor.putString("LogInLatestUserTString", userInfo.getTString());
		editor.putString("LogInLatestUserQID", userInfo.getQid());
		editor.putString("LogInLatestUserAvatarUrl", userInfo.getAvatarUrl());
		editor.commit();
	}

	@Override
	public final int checkAccount(String userName, String password) {
		return super.checkAccount(userName, password);
	}

	@Override
	public int login(String userName, String password, String captcha) {
		// Setting loggedIn and clearing online first makes hasSyncListener true while the base
		// login runs and until a sync result arrives.
		loggedIn = true;
		online = false;
		int result = super.login(userName, password, captcha);
		// Any nonzero result undoes the flag and blanks the stored password; zero runs this
		// class's onLoggedIn, which starts a sync.
		if (result != 0) {
			loggedIn = false;
			saveMd5Password("");
		} else
			onLoggedIn();
		return result;
	}

	public final String getErrorMessage(int code) {
		return getErrorMessage(context, code);
	}

	@Override
	public void init(Context appContext) {
		super.init(appContext);
		// The bookmark manager is given this account before the restore and sync below.
		OnlineBookmarkManager.getInstance().setAccount(getInstance());
		if (BrowserSettings.getInstance().isLoginEnabled()) {
			if (isAutoLogIn()) {
				restoreLoginState();
				// A sync starts at startup only when the user's online bookmark database file does
				// not exist yet and a network is up.
				if (!OnlineBookmarkManager.getDbFile(context, userInfo.getUserName()).exists()) {
					if (isNetworkAvailable())
						OnlineBookmarkManager.getInstance().syncAsync(true);
				} else {
					Logger.error(TAG, "OnlineBookmarkDB not found !");
				}
			}
		}
		// refresh the online bookmarks every 30 minutes
		Timer timer = new Timer("RefreshBookmarkDB", true);
		BookmarkRefreshTask bookmarkrefreshtask = new BookmarkRefreshTask(this);
		long period = 1800000L;
		// The timer thread is a daemon, and the first refresh also waits a full period; each call
		// to init starts one more timer.
		timer.scheduleAtFixedRate(bookmarkrefreshtask, period, period);
	}

	public void setIntent(Intent newIntent) {
		intent = newIntent;
	}

	public void setAutoLogIn(boolean enabled) {
		android.content.SharedPreferences.Editor editor = context.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE).edit();
		editor.putBoolean("LogInIsAutoLogIn", enabled);
		editor.commit();
	}

	@Override
	protected void onLoggedIn() {
		// Counts a daily-use statistic, clears syncing and starts a bookmark sync; the user is
		// marked online only later, in onLoginResult.
		StatsManager.getInstance().add(StatCodes.netFavFolderDailyUseCount, 1);
		syncing = false;
		OnlineBookmarkManager.getInstance().sync();
	}

	public void onLoginResult(int result) {
		saveUserName(userInfo.getUserName());
		// Results 0, 1 and 2 all count as success and any other value logs out; the user name is
		// saved first in either case.
		if (result == 0 || 1 == result || 2 == result) {
			loggedIn = true;
			online = true;
			MessageBus.getInstance().post(2000);
			// Calls the base onLoggedIn directly, skipping this class's override, so no second
			// sync starts here.
			super.onLoggedIn();
			if (BrowserSettings.getInstance().isLoginEnabled()) {
				setAutoLogIn(true);
				saveLoginInfo();
				// Extras from the intent stored by setIntent, when it has any, are copied into the
				// success broadcast.
				Intent pending = getInstance().getIntent();
				Intent broadcast = new Intent();
				if (pending != null && pending.getExtras() != null)
					broadcast.putExtras(pending.getExtras());
				broadcast.setAction("com.qihoo.padbrowser7.LOGIN_SUCCESS");
				broadcast.putExtra("LOGIN_SUCCESS", true);
				context.sendBroadcast(broadcast);
			}
		} else {
			logout();
		}
	}

	public final void signOut(boolean dropAutoLogIn) {
		// The flag is inverted: signOut(true) stores auto-login false, and signOut(false) keeps it
		// on.
		setAutoLogIn(!dropAutoLogIn);
		logout();
	}

	@Override
	protected void onLoggedOut() {
		loggedIn = false;
		online = false;
		// Only the Q and T tokens are blanked; the user name and the other saved profile entries
		// stay, so getLatestUserName still returns the name.
		saveQString("");
		saveTString("");
		syncing = false;
		OnlineBookmarkManager.getInstance().closeDatabases();
		MessageBus.getInstance().post(2001);
		super.onLoggedOut();
	}

	public final void setSyncing(boolean flag) {
		syncing = flag;
	}

	public final void setLoggedIn(boolean flag) {
		loggedIn = flag;
	}

	public final String getNickName() {
		return userInfo.getNickName();
	}

	public final String getUserName() {
		return userInfo.getUserName();
	}

	public final String getQid() {
		return userInfo.getQid();
	}

	public final Bitmap getAvatar() {
		return userInfo.getAvatar();
	}

	public final Bitmap loadUserAvatar() {
		return loadAvatar(userInfo.getUserName(), userInfo.getQid());
	}

	public boolean isNetworkAvailable() {
		NetworkInfo networkinfo = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return networkinfo != null ? networkinfo.isAvailable() : false;
	}

	public boolean isAutoLogIn() {
		return context
				.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE)
				.getBoolean("LogInIsAutoLogIn", false);
	}

	public void restoreLoginState() {
		SharedPreferences sharedpreferences = context
				.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE);
		// Missing entries default to empty strings; online and loggedIn are then copied from the
		// rebuilt account info.
		setAccountInfo(sharedpreferences.getString("LogInLatestUserName", ""),
				sharedpreferences.getString("LogInLatestUserNickName", ""),
				sharedpreferences.getString("LogInLatestUserMd5Password", ""),
				sharedpreferences.getString("LogInLatestUserQString", ""),
				sharedpreferences.getString("LogInLatestUserTString", ""),
				sharedpreferences.getString("LogInLatestUserQID", ""),
				sharedpreferences.getString("LogInLatestUserAvatarUrl", ""));
		online = userInfo.isOnline();
		loggedIn = userInfo.isLoggedIn();
	}

	public String getLatestUserName() {
		return context
				.getSharedPreferences("LogInSharedPreferenceName", Context.MODE_PRIVATE)
				.getString("LogInLatestUserName", "");
	}

	public Date getLastLoginDate() {
		Date date = null;
		// The date is the user's last online bookmark download time, taken from the bookmark
		// manager, not a stored login time.
		long lastTime = OnlineBookmarkManager.getLastDownloadTime(context, userInfo.getUserName());
		try {
			date = new Date(lastTime);
		} catch (Exception exception) {
			exception.printStackTrace();
			date = new Date(0L);
		}
		return date;
	}

	public void update() {
	}

	public final boolean isOnline() {
		return online;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final String getAuthCookie() {
		return userInfo.getAuthCookie();
	}

	public final String getAuthToken() {
		return userInfo.getAuthToken();
	}

	/** The tickets that the bookmark server checks */
	public final String getTq() {
		return userInfo.getAuthCookie();
	}

	/** The token that the read-later server checks */
	public final String getUserToken() {
		return userInfo.getQString();
	}

	public final void resetOnlineState() {
		online = false;
	}

	public final void setOnlineBookmarkReady(boolean ready) {
		onlineBookmarkReady = ready;
	}

	/** A log-in not yet online, or a requested sync, waits for the next download's result */
	public final boolean hasSyncListener() {
		// Example: right after a successful login() loggedIn is true and online false, so this is
		// true. Once notifySyncResult accepts a result, online becomes true and syncing false, so
		// it is false.
		return (loggedIn && !online) || syncing;
	}

	public final void notifySyncResult(int result) {
		// syncing is cleared before the result is handled, so afterwards a network restore retries
		// only while the login is still not online.
		syncing = false;
		onLoginResult(result);
	}

	/** A log-in that waits for its sync tries again */
	public void onNetworkRestored() {
		if (hasSyncListener())
			OnlineBookmarkManager.getInstance().syncAsync(true);
	}

	public Intent getIntent() {
		return intent;
	}

}
