/*
 * Keeps one in-process account session and talks to an account server with HTTP requests whose
 * query strings carry a "sig" field, the MD5 of the unencoded parameters joined without ampersands
 * plus a salt. The singleton from getInstance needs init before other calls, since init sets the
 * context and the shared AccountInfo that login, registration, captcha and avatar calls read and
 * fill. Each server reply is flattened by parseResponse into a tag-to-text table whose "errno"
 * decides success. Listeners in a static list hear of login and logout, and numeric result codes
 * can be turned into text with getErrorMessage.
 */
package com.qihoo.account;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Xml;

import com.qihoo.StringIds;
import com.qihoo360.browser.util.HostConfig;
import com.qihoo360.browser.util.Md5Utils;
import com.qihoo.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/** Manager for user account  */
public class AccountManager {
	/** Singleton instance */
	protected static AccountManager instance;
	/** account info of current logged in user */
	protected AccountInfo userInfo;
	/** application context*/
	protected Context context;

	private static final String TAG = AccountManager.class.getSimpleName();

	/**
	 * Static, so it is shared by every AccountManager; addLoginListener keeps it free of
	 * duplicates, and onLoggedIn/onLoggedOut call listeners in the order they were added.
	 */
	private static ArrayList<AccountListener> listeners = new ArrayList<AccountListener>();

	/** Constructor	  */
	protected AccountManager() {
	}

	/** Parse the response inputstream into Hashtable	 */
	public Hashtable<String,String> parseResponse(String response) {
		// Only leaf elements are stored: for <r><errno>0</errno><qid>5</qid></r> the table gets
		// errno="0" and qid="5", while </r> is skipped because the last opened tag is still "qid".
		// A repeated tag keeps its last value, and an empty element such as <a/> maps to "".
		Hashtable<String,String> table	= new Hashtable<String,String>();
		InputStream input				= null;

		try{
			// A null or blank reply leaves input null and yields an empty table, so callers find
			// no "errno" and fall through to their 10001 result.
			if ( null != response && !response.trim().equals("") ) {
				input =	new ByteArrayInputStream(response.getBytes());
			}

			if (null != input ) {
				XmlPullParser parser =	Xml.newPullParser();
				parser.setInput(input, "utf-8");
				int eventType =	parser.getEventType();
				String tag = "";
				String value = "";

				while (XmlPullParser.END_DOCUMENT != eventType){
					switch (eventType) {
					case XmlPullParser.START_TAG:
						tag	= parser.getName();
						value =	"";
						break;

					case XmlPullParser.TEXT:
						value =	parser.getText();
						break;

					case XmlPullParser.END_TAG:
						// Matching against the last start tag is what limits storage to leaves;
						// whitespace text between tags is reset by the next START_TAG before it
						// can be stored.
						if ( tag.equals( parser.getName()) )
							table.put(tag, value);
						break;
					default:
						break;
					}
					eventType =	parser.next();
				}
			}
		} catch (Exception ex) {
			// A parse error is swallowed, and entries gathered before it are still returned.
			ex.printStackTrace();
		}

		return table;
	}

	/** Initialize AccountManager with application context. Must be called before any call	 */
	public void init(Context context){
		this.context = context;
		// Replaces any earlier session with an empty one, so calling init again drops the
		// logged-in state without notifying listeners.
		this.userInfo	= new AccountInfo();
	}

	/** Host of the account server, the "account_server_addr" preference */
	protected String getServerAddr() {
		// The fallback host is used whenever the preference has never been set.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("account_server_addr", "login.account.example");
	}

	/** Checks a user name and password with the server, without logging in */
	public int checkAccount(String userName, String password) {
		// A throwaway AccountInfo is used so the current session is untouched; the password is
		// MD5-hashed as in login, the null captcha omits sc/uc, and 0 means the server accepted
		// the pair.
		AccountInfo info = new AccountInfo();
		info.userName = userName;
		info.password = Md5Utils.md5(password.getBytes());
		return doLogin(info, null);
	}

	/** Returns the instance of AccountManager */
	public static AccountManager getInstance(){
		// Created lazily on first call; the caller still has to run init on it.
		if ( null == instance) {
			instance	= new AccountManager();
		}
		return instance;
	}

	/**
	 * 注册监听器
	 * @param listener 监听器
	 */
	public void addLoginListener(AccountListener listener){
		if(!listeners.contains(listener)){
			listeners.add(listener);
		}

		//如果已经登陆,则通知
		if(userInfo.loggedIn){
			listener.onLogin();
		}
	}

	//设置登陆信息
	public void setAccountInfo(String userName,String nickName,String password,String ticketQ,String ticketT,String qid,String headPic) {
		// Values are stored as given, with no hashing of the password, and the session is marked
		// logged in without notifying listeners.
		this.userInfo.userName = userName;
		this.userInfo.nickname = nickName;
		this.userInfo.password = password;
		this.userInfo.ticketQ= ticketQ;
		this.userInfo.ticketT = ticketT;
		this.userInfo.qid = qid;
		this.userInfo.headPic = headPic;
		this.userInfo.loggingIn = false;
		this.userInfo.loggedIn = true;
	}

	/**
	 * 移除监听器
	 * @param listener 监听器
	 */
	public void removeLoginListener(AccountListener listener){
		if(listeners.contains(listener)){
			listeners.remove(listener);
		}
	}

	/**
	 * Upload user's new avatar pic
	 * If succeed, new head pic url will be set.
	 * @param bitmap the new head shot
	 */
	public final boolean uploadAvatar(Bitmap bitmap){
		return	uploadAvatar(userInfo, bitmap);
	}

	/**
	 * Load user's avatar pic
	    * @param accountinfo the user's account info
	    * @return the user avatar bitmap
	  */
	public final Bitmap loadAvatar(AccountInfo userInfo) {
		// The head-shot URL is looked up by qid first; refreshAvatar's result code is ignored, so
		// the fetch uses whatever headPic holds afterwards.
		if (!TextUtils.isEmpty(userInfo.qid)) {
			refreshAvatar(userInfo);
		}
		return fetchAvatar(userInfo);
	}

	/**
	 * 登录成功后,通知所有监听器
	 * @see AccountManager#addLoginListener(AccountListener)
	 */
	protected void onLoggedIn(){
		if(listeners.size()>0){
			for(AccountListener listener:listeners){
				listener.onLogin();
			}
		}
	}
	/**
	 * 注销成功后,通知所有监听器
	 * @see AccountManager#addLoginListener(AccountListener)
	 */
	protected void onLoggedOut(){
		if(listeners.size()>0){
			for(AccountListener listener:listeners){
				listener.onLogout();
			}
		}
	}


	/**
	 * Register by email
	 * @return Register result and error code
	 */
	private int registerByEmail(AccountInfo userInfo) {
		// 10000 is returned when the request cannot be executed.
		int errorCode = 10000;
		HttpClient client = new DefaultHttpClient();

		// 设置连接超时和 Socket 超时
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		// Keys are listed in alphabetical order; this raw form feeds the signature while the next
		// line's form, with the e-mail URL-encoded, goes into the URL.
		String register_params = "fields=qid,username,loginemail&from=your_app_id&loginemail="+userInfo.userName+"&method=UserIntf.registerByEmail&password="+userInfo.password+"&"+"v=1.0";
		String register_params_enc = "fields=qid,username,loginemail&from=your_app_id&loginemail="+URLEncoder.encode(userInfo.userName)+"&method=UserIntf.registerByEmail&password="+userInfo.password+"&"+"v=1.0";

		// The sig is computed as, for example, "a=1&b=2" becoming MD5 of "a=1b=2" followed by the
		// salt.
		String registerRequest = "http://" + getServerAddr() + "/intf.php?"+register_params_enc + "&sig=" + Md5Utils.md5((register_params.replace("&", "") + "YOUR_SIGN_SALT").getBytes());

		try{
			HttpGet registerGet = HostConfig.createHttpGet(context,registerRequest);
			HttpResponse response = null;
			try {
				response = client.execute(registerGet);
				if (null == response) {
					// 10010 marks a request that returned no response object.
					return 10010;
				}
			}catch (Exception e) {
				Logger.error(TAG, "Login failed, exception while communicating with server");
				userInfo.loggedIn = false;
				e.printStackTrace();
				return errorCode;
			}

			Header[] headers = response.getHeaders("Set-Cookie");
			String result = EntityUtils.toString(response.getEntity());

			Hashtable<String, String> table = parseResponse(result);

			// Nonzero errno becomes the return code, or -101 when it is not numeric; a reply
			// without errno reaches the final 10001.
			if (table.containsKey("errno")) {
				if (!table.get("errno").equals("0")) {
					userInfo.loggedIn = false;
					Logger.error(TAG, "Register failed, server returned string is ");
					Logger.error(TAG, result);

					try
					{
						errorCode = Integer.parseInt(table.get("errno"));
					}catch(Exception e){
						e.printStackTrace();
						errorCode = -101;
					}

					return errorCode;
				}

				// The qid from registration lands in the session object passed in, but loggedIn is
				// not set, so the user still has to log in.
				if (table.containsKey("qid"))
					userInfo.qid = table.get("qid");
				Logger.debug(TAG, "Regist success");

				return 0;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return 10001;
	}

	/**
	 * Refresh user avatar info with server.
	 * @param accountinfo the user's account info
	 * @return Sucess or not
	 */
	private final int refreshAvatar(AccountInfo userInfo) {
		// Shares the error codes of registerByEmail: 10000 on failure to execute, 10010 on a null
		// response, errno or -101 on server error, 10001 otherwise.
		int errorCode	= 10000;
		HttpClient client = new DefaultHttpClient();

		// 设置 连接超时 和 Socket 超时
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		String loginParams = "from=your_app_id&head_type=b&method=UserIntf.getHeadShotByQid&qid="+userInfo.qid+"&"+"v=1.0";
		String request = "http://" + getServerAddr() + "/intf.php?" + loginParams + "&sig=" + Md5Utils.md5((loginParams.replace("&", "") + "YOUR_SIGN_SALT").getBytes());

		try{
			HttpGet loginGet	= HostConfig.createHttpGet(context,request);
			HttpResponse	response =	null;

			try {
				response = client.execute(loginGet);
				if (null ==	response) {
					return 10010;
				}
			}catch (Exception ex) {
				Logger.error(TAG, "Refresh Avatar failed, exception while communicating with server");
				ex.printStackTrace();
				return errorCode;
			}

			Header[] headers = response.getHeaders("Set-Cookie");
			String result	=	EntityUtils.toString(response.getEntity());
			Hashtable<String, String> table = parseResponse(result);
			if (table.containsKey("errno")) {
				if (!table.get("errno").equals("0")) {
					try
					{
						errorCode =	Integer.parseInt(table.get("errno"));
					}catch(Exception e){
						e.printStackTrace();
						errorCode =	-101;
					}

					return errorCode;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				HostConfig.parseCookies(headers,	map);
				// head_shot from the reply replaces headPic only when present; on error headPic is
				// left as it was.
				if (table.containsKey("head_shot"))
					userInfo.headPic = table.get("head_shot");
				return 0;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		return 10001;
	}

	/**
	 * Fetch head shot pic from server.
	 * @param accountinfo
	 * @return the head pic bitmap
	 */
	private Bitmap fetchAvatar(AccountInfo userInfo){
		// Any failure along the way, including an undecodable body, leaves the result null.
		Bitmap bitmap	=	null;

		HttpClient client = new DefaultHttpClient();
		String url = "";

		if (!TextUtils.isEmpty(userInfo.headPic))
			url = userInfo.headPic;

		HttpGet pic;
		InputStream in = null;
		try{
			// The "from" query parameter is appended to the stored head-pic URL.
			pic = HostConfig.createHttpGet(context,url+"?from=your_app_id");
			HttpResponse response = client.execute(pic);
			in	=	response.getEntity().getContent();
			bitmap	= BitmapFactory.decodeStream(in);
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try {
				if (in != null) in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Closing the stream and shutting down the connection manager in finally runs on both
			// the success and the failure path.
			client.getConnectionManager().shutdown();
		}

		return bitmap;
	}

	/** Register an account */
	public int register(String username, String password){
		// The session's userName and password are overwritten with the new name and the MD5 of the
		// password before the request is sent.
		String secretKey = "";
		userInfo.userName = username;
		byte[] passwordStringBytes = password.getBytes();
		secretKey = Md5Utils.md5(passwordStringBytes);
		userInfo.password = secretKey;
		return registerByEmail(userInfo);
	}

	/** Login with captcha */
	public int login(String userName, String password, String captcha){

		// 10003 rejects a second login while one is in progress.
		if(userInfo.loggingIn){
			return 10003;
		}else{
			userInfo.userName = userName;
			String secretKey = "";
			byte[] passwordStringBytes = password.getBytes();
			secretKey = Md5Utils.md5(passwordStringBytes);
			userInfo.password = secretKey;
			userInfo.loggingIn = true;

			// On success doLogin has already filled tickets, qid, nickname and headPic in the
			// session.
			int retCode = doLogin(userInfo, captcha);

			userInfo.loggingIn = false;
			// Clearing loggingIn before checking the code lets a later login start even after a
			// failure.
			userInfo.loggedIn = (0 == retCode);

			if(userInfo.loggedIn){
				// Only success notifies listeners; a failed login does not call onLogout.
				onLoggedIn();
			}
			return retCode;
		}
	}

	/**
	 * securityCode is the captcha text the user typed (sent as "uc"), while userInfo.securityCode
	 * is the "sc" header saved by fetchVerificationImage, so that image must be fetched first.
	 */
	private int doLogin(AccountInfo userInfo, String securityCode) {
		int errCode	 = 10000;

		HttpClient client = new DefaultHttpClient();

		// 设置 连接超时 和 Socket 超时
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		String loginParams	 = "fields=qid,username,loginemail,head_pic&from=your_app_id&head_type=b&is_keep_alive=1&method=UserIntf.login&password="+userInfo.password+"&username="+userInfo.userName+"&v=1.0";
		String login_params_enc = "fields=qid,username,loginemail,head_pic&from=your_app_id&head_type=b&is_keep_alive=1&method=UserIntf.login&password="+userInfo.password+"&username="+URLEncoder.encode(userInfo.userName)+"&v=1.0";

		// Without a captcha the request carries no sc or uc fields.
		if(securityCode != null){
			String securityString = "";

			if(!TextUtils.isEmpty(userInfo.securityCode)){
				securityString = URLDecoder.decode(userInfo.securityCode);
			}

			// The signed string uses the URL-decoded sc, while the URL carries it as stored: a
			// stored "a%2Bb" is signed as "a+b" but sent as "a%2Bb".
			loginParams 	   = "fields=qid,username,loginemail,head_pic&from=your_app_id&head_type=b&is_keep_alive=1&method=UserIntf.login&password="+userInfo.password+"&sc="+securityString+"&uc="+securityCode+"&username="+userInfo.userName+"&v=1.0";
			login_params_enc  = "fields=qid,username,loginemail,head_pic&from=your_app_id&head_type=b&is_keep_alive=1&method=UserIntf.login&password="+userInfo.password+"&sc="+userInfo.securityCode+"&uc="+securityCode+"&username="+URLEncoder.encode(userInfo.userName)+"&v=1.0";
		}

		String request	=	"http://" + getServerAddr() + "/intf.php?"+login_params_enc+"&sig="+Md5Utils.md5((loginParams.replace("&", "")+"YOUR_SIGN_SALT").getBytes());

		try{
			HttpGet loginGet	= HostConfig.createHttpGet(context,request);
			HttpResponse	response =	null;

			try {
				response = client.execute(loginGet);
				if (null ==	response) {
					return 10010;
				}
			}catch (Exception ex) {
				ex.printStackTrace();
				userInfo.loggedIn = false;
				return errCode;
			}

			Header[] headers = response.getHeaders("Set-Cookie");
			String result	=	EntityUtils.toString(response.getEntity());
			Hashtable<String, String> table = parseResponse(result);

			if (table.containsKey("errno")) {
				if (!table.get("errno").equals("0")) {
					// A failed login also wipes both tickets so isOnline turns false.
					userInfo.loggedIn = false;
					Logger.error(TAG, "Login failed, server returned string is ");
					Logger.error(TAG, result);
					userInfo.ticketQ = "";
					userInfo.ticketT = "";

					try
					{
						errCode =	Integer.parseInt(table.get("errno"));
					}catch(Exception e){
						e.printStackTrace();
						errCode =	-101;
					}

					return errCode;
				}
				HashMap<String, String> map = new HashMap<String, String>();
				HostConfig.parseCookies(headers,	map);
				// The Q and T tickets come from the Set-Cookie headers, not from the XML body.
				userInfo.ticketQ	=	map.get("Q");
				userInfo.ticketT	=	map.get("T");
				userInfo.qid = table.get("qid");
				userInfo.nickname = table.get("username");
				userInfo.headPic = table.get("head_pic");
				// Nicknames starting with this prefix are blanked, so callers see "" rather than
				// that name.
				if (userInfo.nickname.startsWith("360U")) {
					userInfo.nickname = "";
				}
				Logger.info(TAG, String.format("user login done:qid:%s, nickname:%s",userInfo.qid,userInfo.nickname));

				return 0;
			}
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		// 10001 covers a reply without errno or any exception after the request was sent.
		return 10001;
	}

	private boolean uploadAvatar(AccountInfo userInfo, Bitmap bitmap)
	{
		boolean sucess	=false;
		try{
			if(bitmap != null){
				File cacheDir = context.getCacheDir();
				// The same cache file is overwritten on each upload; the bitmap is written as JPEG
				// at quality 100.
				File file = new File(cacheDir, "avatarTemp.jpg");
				OutputStream outfile = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG,100, outfile);
				outfile.flush();
				outfile.close();

				HttpClient client = new DefaultHttpClient();

				String loginParams	 = "fields=qid,username,loginemail,head_pic&from=your_app_id&head_type=b&is_keep_alive=1&method=UserIntf.login&password="+userInfo.password+"&username="+userInfo.userName+"&v=1.0";
				String login_params_enc = "fields=qid,username,loginemail,head_pic&from=your_app_id&head_type=b&is_keep_alive=1&method=UserIntf.login&password="+userInfo.password+"&username="+URLEncoder.encode(userInfo.userName)+"&v=1.0";
				String request	=	"http://" + getServerAddr() + "/intf.php?"+login_params_enc+"&sig="+Md5Utils.md5((loginParams.replace("&", "")+"YOUR_SIGN_SALT").getBytes());

				HttpGet loginGet = HostConfig.createHttpGet(context,request);
				// This login request runs on the same client so the cookies it sets go with the
				// POST below.
				HttpResponse response = client.execute(loginGet);
				String result	=	EntityUtils.toString(response.getEntity());
				Header[] headers = response.getHeaders("Set-Cookie");

				String url = "http://" + getServerAddr() + "/intf.php";
				String sendParams	 = "from=your_app_id&head_type=s&method=UserIntf.modifyUserHeadShot&v=1.0";
				// The upload signature covers only the text fields in alphabetical order, not the
				// image part.
				String ranStr		=	sendParams.replace("&", "")+"YOUR_SIGN_SALT";
				String sig = Md5Utils.md5(ranStr.getBytes());

				client.getParams().setParameter(org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
				HttpPost  httppost=	   HostConfig.createPost(context,url);
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				entity.addPart("head_shot", new FileBody(file, "image/jpeg"));
				entity.addPart("from", new StringBody("your_app_id"));
				entity.addPart("head_type", new StringBody("s"));
				entity.addPart("method", new StringBody("UserIntf.modifyUserHeadShot"));
				entity.addPart("v", new StringBody("1.0"));
				entity.addPart("sig", new StringBody(sig));
				httppost.setEntity(entity);
				// The client's cookie store sends the Q and T cookies of the login above.

				HttpResponse orHttpResponse =null;

				orHttpResponse =   client.execute(httppost);

				String resp  =	EntityUtils.toString(orHttpResponse.getEntity());

				// The reply is scanned with a regex rather than parseResponse: the text after
				// "<head_shot>" up to the next '<' is captured, and only a value containing "http"
				// counts as success and becomes headPic.
				Pattern reg   =	Pattern.compile("<head_shot>([^<]*)");
				Matcher matcher =reg.matcher(resp);

				if(matcher.find()){
					matcher.group(1);

					if(matcher.group(1).contains("http")){
						userInfo.headPic   =	matcher.group(1);
						sucess=true;
					}
				}
			}

		}catch(Exception ex){
			ex.printStackTrace();
		}

		return sucess;
	}

	/**
	 * Entries of the string array are "code$message"; "1020$Wrong password" maps 1020 to "Wrong
	 * password". Entries without exactly two parts or with a non-numeric code are skipped, and an
	 * unknown code gives "".
	 */
	public static final String getErrorMessage(Context context,int errCode) {
		if (null == errorMessages) {
			errorMessages =	new HashMap<Integer, String>();
			String[] messages =	context.getResources().getStringArray(StringIds.IdentityError);

			for (String msg : messages) {
				String[] items	= msg.split("\\$");

				if (2 ==	items.length) {
					try {
						errorMessages.put(Integer.parseInt(items[0]), items[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		return	errorMessages.containsKey(errCode) ? errorMessages.get(errCode) :	"";
	}

	/**
	 * Built once, from the resources of the first context passed in, and reused for all later
	 * lookups.
	 */
	private static HashMap<Integer,	String> errorMessages	= null;

	/** Get a captcha bitmap, null will be returned if failed */
	public Bitmap fetchVerificationImage(){
		HttpClient client = new DefaultHttpClient();

		// 设置 连接超时 和 Socket 超时
		HttpParams httpParams = client.getParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);

		String requestParam = "from=your_app_id&method=UserIntf.getCaptcha&v=1.0";
		String request = "http://" + getServerAddr() + "/intf.php?" + requestParam + "&sig="
			+ Md5Utils.md5((requestParam.replace("&", "")+ "YOUR_SIGN_SALT").getBytes());

		try{
			HttpGet loginGet	= HostConfig.createHttpGet(context,request);
			HttpResponse	response =	null;

			try {
				response = client.execute(loginGet);
			}catch (Exception ex) {
				Logger.error(TAG, "Login failed, exception while communicating with server");
				ex.printStackTrace();
				return null;
			}

			if(response != null){
				Header[]  headers = response.getAllHeaders();
				for(Header header : headers){
					if(header.getName().equalsIgnoreCase("sc")){
						// The "sc" header ties this captcha to the next login; if several appear,
						// the last one is kept.
						userInfo.securityCode = header.getValue();
					}
				}

				byte[] contentData = EntityUtils.toByteArray(response.getEntity());
				// A body that is not an image decodes to null, which the caller gets as failure.
				Bitmap bitmap = BitmapFactory.decodeByteArray(contentData, 0, contentData.length);
				if(bitmap != null){
					return bitmap;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

		return null;
	}

	/** Logout the user */
	public final void logout(){
		// userName, password, qid and headPic are kept, and listeners are notified whether or not
		// a user was logged in.
		userInfo.loggedIn = false;
		userInfo.ticketT = "";
		userInfo.ticketQ = "";
		userInfo.nickname = "";
		onLoggedOut();
	}

	/** Account info of the current user, null before init */
	public AccountInfo getUserInfo() {
		// Returns the live session object, so the caller sees later changes made by login and
		// logout.
		return userInfo;
	}
}
