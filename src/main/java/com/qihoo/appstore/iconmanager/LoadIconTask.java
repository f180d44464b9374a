/*
 * Runs one IconTask's load on an AsyncTask. onPreExecute copies the task's URL, key and context on
 * the calling thread. doInBackground reads the disk cache file for the key or downloads by key and
 * stores the result. onPostExecute marks the task finished and passes the bitmap, which may be
 * null, to the owning loader.
 */
package com.qihoo.appstore.iconmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.ImageCache;

import java.io.File;

class LoadIconTask extends AsyncTask<Void, Void, Void> {

	final IconTask task;
	Bitmap bitmap;
	String url;
	String key;
	Context context;
	
	LoadIconTask(IconTask task) {		
		this.task = task;		
	}	

	protected Void fetchIcon(Void... args) {
		
		String filePath = AppUtils.getCachedFilePath(context, key);
		File file = new File(filePath);
		
		// A cached file is decoded first, and with useCache it is also put into the in-memory
		// ImageCache.
		if(file.exists()) {						
			try {
				bitmap = BitmapFactory.decodeFile(filePath);
				if (task.useCache) {
					// cache to memory
					ImageCache.getInstance().put(key, bitmap);
				} else {
					// cache to local cache of a phone.
					task.saveBitmap(bitmap, AppUtils.getCachedFilePath(context, key));
				}
			} catch (Exception e) {
				bitmap = null;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}							
		} else {
			bitmap = task.fetchBitmap(key);	
			
			// A failed download leaves bitmap null, so nothing is cached and the loader notifies
			// no listeners.
			if (bitmap != null) {
				if (task.useCache) {
					// cache to memory
					ImageCache.getInstance().put(key, bitmap);
					//cache to local cache of a phone. when a phone reboot,
					// will still have this data.
					task.saveBitmap(bitmap, AppUtils.getCachedFilePath(context, key));
				} else {
					task.saveBitmap(bitmap, AppUtils.getCachedFilePath(context, key));
				}
			}
					
		}				
		return null;
	}

	protected void deliverIcon(Void param) {
		
		task.status = 2;
		task.owner.onTaskFinished(task, bitmap);		
	}
	
	@Override
	protected Void doInBackground(Void... args) {		
		return fetchIcon(args);
	}

	@Override
	protected void onPostExecute(Void result) {
		deliverIcon(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		url = task.url;
		key = task.key;	
		context = task.context;		
	}
}
