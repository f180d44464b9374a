/*
 * Holds the content URI of the whole readlaterlistitem table; _ID "_id" comes from BaseColumns.
 */
package com.qihoo360.browser.readlater;

import android.net.Uri;
import android.provider.BaseColumns;

public class ReadLaterContract implements BaseColumns{
    public static final Uri CONTENT_URI = Uri.parse("content://com.qihoo.padbrowser7.provider.readlater/readlaterlistitem");
}
