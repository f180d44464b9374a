package com.qihoo.ilike.util;

import com.qihoo.account.AccountInfo;
import com.qihoo.account.AccountManager;

/**
 * The signed-in user's tickets, which the "i like" server takes as the token.
 */
public class TokenUtil {

	/** Null while nobody is signed in */
	public static String get() {
		AccountInfo info = AccountManager.getInstance().getUserInfo();
		return info != null && info.isOnline() ? info.getAuthCookie() : null;
	}
}
