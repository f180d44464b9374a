/*
 * Stores one signed-in flag for the microblog account in a private preferences file, opened again
 * from the given Context on every call.
 */
package com.qihoo.weibo.account;

import android.content.Context;

/**
 * Remembers whether the microblog account is signed in.
 */
public class AccountStore {
	private static final String PREFS_NAME = "weibo_account";
	private static final String KEY_LOGGED_IN = "logged_in";

	public static void setLoggedIn(Context context, boolean loggedIn) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_LOGGED_IN, loggedIn).commit();
	}

	public static boolean isLoggedIn(Context context) {
		// Returns false until setLoggedIn has stored a value.
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(
				KEY_LOGGED_IN, false);
	}
}
