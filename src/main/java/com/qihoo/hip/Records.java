/*
 * Column names from BaseColumns plus the content URI that the provider notifies on inserts.
 */
package com.qihoo.hip;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Records implements BaseColumns {
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.qihoo.padbrowser7.provider.uxhelper/record");
}
