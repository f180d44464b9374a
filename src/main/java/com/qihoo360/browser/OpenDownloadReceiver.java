/*
 * Handles broadcasts for a single download row. It reads id, path, MIME type and status from the
 * intent's data URI. A notification click on a finished, successful download opens the file in a
 * viewer: the MIME type is corrected from the file extension, and a differing type is written back
 * to the downloads table. A click on any other download opens the download page instead. A delete
 * action on a downloads-provider URI removes the file, through the media store for image, audio
 * and video types, and deletes the row only when that removal reports success.
 */
package com.qihoo360.browser;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.downloads.BrowserDownloadPage;
import com.qihoo360.browser.downloads.DownloadsUris;

import java.io.File;

public class OpenDownloadReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		final ContentResolver resolver = context.getContentResolver();
		Uri contentUri = intent.getData();

		Cursor c = null;
		try {
			// The indexes 0 to 3 read below depend on this column order.
			c = resolver.query(contentUri, new String[] {
				"_id", "_data", "mimetype", "status" }, null, null, null);

			if (c.moveToFirst()) {
				long id = c.getLong(0);
				String fileName = c.getString(1);
				String mimetype = c.getString(2);

				String action = intent.getAction();
				if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {

					int status = c.getInt(3);
					if (DownloadsUris.isStatusCompleted(status) &&  DownloadsUris.isStatusSuccess(status) ) {

						Intent openIntent = new Intent(Intent.ACTION_VIEW);
						// A stored plain path such as /sdcard/a.pdf has no scheme, so it is
						// wrapped as a file URI.
						Uri uri = Uri.parse(fileName);
						if (uri.getScheme() == null) {
							uri = Uri.fromFile(new File(fileName));
						}
						//根据文件扩展名修正mimetype
						String mimetypetemp  =mimetype;
						if(!TextUtils.isEmpty(uri.toString())){
							int lastDot = uri.toString().lastIndexOf(".");
							// At least two characters must follow the dot. For "a.pdf", lastDot is
							// 1 and 2 < 4 passes. For "x.c", 2 < 2 fails, so the stored type is
							// kept.
							if(lastDot > -1  && lastDot+1 < uri.toString().length() -1 ){
								String suffix = uri.toString().substring(lastDot + 1);

								mimetypetemp = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
								// For an unknown extension the lookup gives null, and the else
								// branch restores the stored type.
								if(!TextUtils.isEmpty(mimetypetemp) && !mimetypetemp.equals(mimetype)){
									//若果提取出来的mimetype和下载记录里面不匹配的话，更新下载表
									ContentValues values = new ContentValues();
									values.put("mimetype", mimetypetemp);
									context.getContentResolver().update(DownloadsUris.CONTENT_URI,
											values,
											"_id=?",
											new String[] { "" + id });
								} else {
									mimetypetemp = mimetype;
								}

							}
						}
						openIntent.setDataAndType(uri, mimetypetemp);
						openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(openIntent);
						} catch (ActivityNotFoundException e) {
							//找不到应用程序打开文件
							String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
							if(!TextUtils.isEmpty(suffix)){
								String mimetypetemp2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix);
								openIntent.setDataAndType(uri, mimetypetemp2);
								try {
									context.startActivity(openIntent);
								}catch(ActivityNotFoundException err2){
									Toast.makeText(context, R.string.download_no_application_title, Toast.LENGTH_LONG).show();
								}

							}
						}
					} else {
						// Open the download page instead
						Intent pageView = new Intent(context, BrowserDownloadPage.class);
						pageView.setData(contentUri);
						pageView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(pageView);
					}

				} else if (Intent.ACTION_DELETE.equals(action)
						&& isDownloadUri(contentUri)) {
					// A null type becomes empty so that the startsWith checks cannot throw. An
					// empty type goes straight to plain file deletion.
					if (deleteDownloadedFile(resolver, fileName, mimetype == null ? "" : mimetype)) {
						resolver.delete(contentUri, null, null);
					}
				}
			}

		} finally {
			if (c != null) {
			   c.close();
			}
		}
	}
	
	/**
	 * Accepts only content URIs whose authority matches the downloads provider's CONTENT_URI.
	 */
	private static boolean isDownloadUri(Uri uri) {
		String authority = DownloadsUris.CONTENT_URI.getAuthority();
		return uri != null && authority != null
				&& ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
				&& authority.equals(uri.getAuthority());
	}

	private boolean deleteDownloadedFile(ContentResolver resolver, String path,
			String mimetype) {
		
		Uri externalUri = null;
	    if (mimetype.startsWith("image")) {
	        externalUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    } else if (mimetype.startsWith("audio")) {
	        externalUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	    } else if (mimetype.startsWith("video")) {
	        externalUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	    }
	    
	    if (externalUri != null) {
	        // sqlEscapeString quotes the path, so quotes inside it cannot break the where clause.
	        String where = "_data" + " = " + DatabaseUtils.sqlEscapeString(path);
	        int count = resolver.delete(externalUri, where, null);
	        // Any matching media-store row counts as success. Otherwise the code falls back to
	        // deleting the file directly.
	        if (count > 0) {
	            return true;
	        }
	    }
	    File f = new File(path);
	    return f.delete();    		
	}
}
