package com.qihoo.ilike.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.StringResourceIds;
import com.qihoo.ilike.core.IlikeCacheStore;
import com.qihoo.ilike.core.LikeType;
import com.qihoo.ilike.focus.LikeArticle;
import com.qihoo.ilike.model.ApiError;
import com.qihoo360.reader.listener.RequestListener;
import com.qihoo360.reader.ui.ImageUtils;
import com.qihoo360.reader.util.DeviceUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * Reads an "i like" answer's error, and the sign-in and network state that its calls need.
 */
public class ResponseErrorChecker {

	static final String LOGIN_ACTION = "com.qihoo.padbrowser7.LOGIN_SUCCESS";

	/** Null for no answer; failed when errno is not 0. */
	public static ApiError check(JSONObject json) {
		if (json == null) {
			return null;
		}
		ApiError error = new ApiError();
		error.errno = json.optInt("errno", -1);
		error.message = json.optString("errmsg");
		error.failed = error.errno != 0;
		return error;
	}

	/** The sign-in broadcast's result */
	public static boolean isLoggedIn(Intent intent) {
		return intent.getBooleanExtra("LOGIN_SUCCESS", false);
	}

	public static IntentFilter getLoginIntentFilter() {
		return new IntentFilter(LOGIN_ACTION);
	}

	/** True when signed in; otherwise opens the sign-in screen. */
	public static boolean checkLogin(Context context) {
		if (TokenUtil.get() != null) {
			return true;
		}
		Toast.makeText(context, StringResourceIds.ilikeit_login, Toast.LENGTH_SHORT).show();
		Intent intent = new Intent();
		intent.setClassName(context, "com.qihoo360.browser.activity.LoginActivity");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return false;
	}

	public static boolean isNetworkAvailable(Context context) {
		return DeviceUtil.isNetworkAvailable();
	}

	/** True when there is a network; otherwise says so. */
	public static boolean checkNetwork(Context context) {
		if (isNetworkAvailable(context)) {
			return true;
		}
		Toast.makeText(context, StringResourceIds.network_invalid, Toast.LENGTH_SHORT).show();
		return false;
	}

	/** Shares the bookmark's page link; the images are its local copies. */
	public static void share(Activity activity, LikeArticle article, String url, List<String> images) {
		ImageUtils.shareText(activity, article.title + " " + url);
	}

	/** Likes the page at path; false when there is none to like or no network. */
	public static boolean tryCollect(final Activity activity, String path, String title) {
		if (TextUtils.isEmpty(path) || !isNetworkAvailable(activity)) {
			return false;
		}
		return IlikeCacheStore.addLike(activity.getContentResolver(), path, title, LikeType.Page,
				new RequestListener() {
					public void onSuccess() {
						Toast.makeText(activity, StringResourceIds.ilike_collect_url_successful, Toast.LENGTH_SHORT).show();
					}

					public void onFailure() {
						Toast.makeText(activity, StringResourceIds.ilike_collect_url_failure, Toast.LENGTH_SHORT).show();
					}
				});
	}
}
