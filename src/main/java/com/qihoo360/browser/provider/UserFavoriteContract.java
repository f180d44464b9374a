/*
 * Gives the content URI and column list for the user_favorite table, which UserDataDbHelper
 * creates in user_data.db.
 */
package com.qihoo360.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class UserFavoriteContract implements BaseColumns {

	public UserFavoriteContract() {

	}

	public static final Uri USER_FAVORITE_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.UrlEdit/user_favorite");

	public static final String USER_FAVORITE_PROJECTION[] = {_ID, "url", "title", "bitmap_path",
			"type", "position", "url_type", "version",
	};
}
