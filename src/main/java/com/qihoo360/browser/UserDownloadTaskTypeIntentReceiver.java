/*
 * Reacts to a download status broadcast carrying the download's "_id", "status", "_data" path and
 * "title". Every broadcast first triggers a media mounted notification. Error statuses other than
 * 490 show a failure toast naming the title, provided a title is present. Otherwise, status 200
 * with a valid id and a path ending in .apk (any case) sends message 7001 with the download's
 * content URI on the MessageBus.
 */
package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.downloads.DownloadsUris;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.util.MessageManager;
import com.qihoo360.reader.util.DeviceUtils;

public class UserDownloadTaskTypeIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing "_id" gives -1 and a missing path gives null, and either one keeps the apk
        // branch from running.
        long id = intent.getLongExtra("_id", -1);
        int status = intent.getIntExtra("status", -1);
        String strPath = intent.getStringExtra("_data");

        DeviceUtils.notifyMediaMounted();

        String strTitle = intent.getStringExtra("title");
        
        if(DownloadsUris.isStatusError(status)&& status != 490 && !TextUtils.isEmpty(strTitle)){
            MessageManager.getInstance().showToast(R.string.download_store_to_device," "+strTitle+" "+ context.getString(R.string.download_notification_download_fail));
        }else if (status == 200
                && id != -1 && !TextUtils.isEmpty(strPath)
                && strPath.toLowerCase().endsWith(".apk")) {
            // download completed
            Uri uri = ContentUris.withAppendedId(DownloadsUris.CONTENT_URI, id);
            MessageBus.getInstance().send(Message.obtain(null, 7001, uri));
        }
    }
    
}
