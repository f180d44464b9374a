/*
 * Describes a skin: a content URI and column list, integer source codes 1 to 3, and a mutable
 * record whose fields correspond to the listed columns.
 */
package com.qihoo360.browser.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public final class SkinInfo implements BaseColumns {

	public SkinInfo() {

	}

	public static final Uri SKIN_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.skins/skin");

	public static final String SKIN_PROJECTION[] = {
		_ID, "skin_name", "skin_size", "skin_bg_path", "skin_url", "skin_thumbnail_path",
		"skin_use", "skin_bg_from", "skin_thumbnail_from",
	};

	/**
	 * Source codes run from 1 to 3, while skinBgFrom and skinThumbnailFrom start at 0, which
	 * matches none of them.
	 */
	public static int SOURCE_LOCAL = 1;
	public static int SOURCE_DOWNLOADED = 2;
	public static int SOURCE_CUSTOM = 3;

	public static int THUMBNAIL_SOURCE_LOCAL = 1;
	public static int THUMBNAIL_SOURCE_DOWNLOADED = 2;
	public static int THUMBNAIL_SOURCE_CUSTOM = 3;

	/**
	 * These are the defaults before an instance is filled: id -1, empty strings, and size 480*800.
	 */
	public int skinId = -1;
	public String skinName = "";
	public String skinBgPath = "";
	public String skinThumbnailPath = "";
	public String skinUrl = "";
	public int skinUse = 0;
	public String skinSize = "480*800";
	public int skinBgFrom = 0;
	public int skinThumbnailFrom = 0;

}
