package com.qihoo.account;

/** Listener interface of account events */
public interface AccountListener {
	/** Execute when user has logged in  */
	public void onLogin();

	/** Execute when user has logged out  */
	public void onLogout();
}
