package com.qihoo.account;

import android.graphics.Bitmap;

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

	/** Returns if the user is in logining progress */
	public final boolean isLoggingIn(){
		return loggingIn;
	}

	/** Returns the t ticket */
	public final String getTicketT(){
		return ticketT;
	}

	/** Returns the q ticket */
	public final String getTicketQ(){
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
	public final String getHeadPic(){
		return headPic;
	}

	/**Returns user's nick name	  */
	public final String getNickname(){
		return nickname;
	}

	/** Get both ticket string */
	public final String getTicketString(){
		return "Q=" + ticketQ + "\nT=" + ticketT;
	}

	public final String getDecodedTicketString(){
		return "Q=" + URLDecoder.decode(ticketQ) + "\r\nT=" + URLDecoder.decode(ticketT);
	}

	public final Bitmap getAvatarBitmap() {
		return AccountManager.getInstance().loadAvatar(this);
	}
}
