package com.qihoo.account;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.net.URLDecoder;

/** Contains user account info
 *
 */
public class AccountInfo {
	/** user name, used for login */
	String userName = "";
	/** encoded password */
	String password = "";
	/** t tikcet from the server	 */
	String ticketT = "";
	/** q ticket from the server	 */
	String ticketQ = "";
	/** qid of the user */
	String qid = "";
	/** url of user's head pic*/
	String headPic = "";
	/** nick name of the user */
	String nickname = "";
	/** flag of if user is logging in */
	boolean loggingIn = false;
	/** flag of is user is logged in */
	boolean loggedIn = false;
	/** security code for captcha */
	String securityCode = "";

	/** Returns if user has logged in */
	public final boolean isLoggedIn(){
		return loggedIn;
	}

	/** Returns if the user holds the server's tickets */
	public final boolean isOnline(){
		return loggedIn && !TextUtils.isEmpty(ticketQ);
	}

	/** Returns if the user is in logining progress */
	public final boolean isLoggingIn(){
		return loggingIn;
	}

	/** Returns the t ticket */
	public final String getTString(){
		return ticketT;
	}

	/** Returns the q ticket */
	public final String getQString(){
		return ticketQ;
	}

	/** Returns user name for login */
	public final String getUserName(){
		return userName;
	}

	/**Return user password	 */
	public final String getPassword(){
		return password;
	}

	/**Returns user's qid	 */
	public final String getQid(){
		return qid;
	}

	/**Returns user's headpic url	 */
	public final String getAvatarUrl(){
		return headPic;
	}

	/**Returns user's nick name	  */
	public final String getNickName(){
		return nickname;
	}

	/** Get both ticket string */
	public final String getAuthCookie(){
		return "Q=" + ticketQ + "\nT=" + ticketT;
	}

	public final String getAuthToken(){
		return "Q=" + URLDecoder.decode(ticketQ) + "\r\nT=" + URLDecoder.decode(ticketT);
	}

	public final Bitmap getAvatar() {
		return AccountManager.getInstance().loadAvatar(this);
	}
}
