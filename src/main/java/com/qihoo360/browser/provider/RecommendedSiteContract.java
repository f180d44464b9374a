/*
 * Gives the content URI for the recommended_site table, which UserDataDbHelper creates in
 * user_data.db.
 */
package com.qihoo360.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class RecommendedSiteContract implements BaseColumns {

	public RecommendedSiteContract() {

	}

	public static final Uri RECOMMENDED_SITE_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.UrlEdit/recommended_site");

}
