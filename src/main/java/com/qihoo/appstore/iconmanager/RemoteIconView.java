/*
 * Shows a remote icon in an ImageView. It tries the memory or disk cache first; otherwise it shows
 * a default bitmap while the shared IconLoader fetches the icon. The view registers as a loader
 * listener and as a state listener of its BaseActivity. Pausing unregisters it, and resuming
 * registers it again and repeats a request that was still loading. Every loader listener receives
 * each loaded icon, and this view applies only those whose reported key equals its current url.
 */
package com.qihoo.appstore.iconmanager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.activities.BaseActivity;
import com.qihoo.appstore.activities.ActivityStateListener;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.ImageCache;

import java.io.File;

public class RemoteIconView extends ImageView implements ActivityStateListener, IconListener {

	protected Bitmap currentBitmap = null;	
	protected int loadingImageRes = 0;
	protected int defaultImageRes = 0;
	protected boolean enabled = false;
	protected Activity activity;
	protected boolean placeholderShown = false;
	private boolean loading;
	protected int sizeWidth = -1;
	protected int sizeHeight = -1;
	protected boolean busy = false;
	
	private Bitmap defaultBitmap = null;
	private String url = null;
	private String key = null;
	
	private boolean useCache = false;		
	
	private IconLoader iconLoader = null;	
	
	/**
	 * The activity is cast to BaseActivity, so passing any other Activity type throws
	 * ClassCastException here.
	 */
	public RemoteIconView(Activity activity, boolean useCache) {
		super(activity);	
		
		DebugLog.debug("cb" , "new remote view 1");				
				
		this.activity = activity;
		this.useCache = useCache;
		((BaseActivity)activity).addStateListener(this);

		loadingImageRes = DrawableIds.download_image;			
		defaultImageRes = DrawableIds.default_download;						
		url = "";
		key = "";
		
		iconLoader = IconLoader.getInstance();
		iconLoader.addListener(this);		
		iconLoader.addListener(this);
		defaultBitmap = BitmapFactory.decodeResource(getResources(), defaultImageRes);		
	}	
	
	private Bitmap loadFromDisk(String key) {
		Bitmap bitmap = null;
		
		String filePath = AppUtils.getCachedFilePath(activity, key);
		File file = new File(filePath);
		if(file.exists()) {
			try {
				bitmap = BitmapFactory.decodeFile(filePath);				
			} catch (Exception e) {
				
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}	
		}					
		return bitmap;
	}   
	
	@Override
	public void onActivityStateChanged(int status) {
			
		DebugLog.debug("cb" , "actvitiy status changed t o" + status);
		
		switch(status) {
		case 1 :
			// the activity is paused, so we unregister from getting remote icons.
			iconLoader.removeListener(this);
			break;
		case 2 :
			// the activity is resumed, so we register again and retry a pending request
			iconLoader.addListener(this);
			// Calling setImageURL again with the stored url and key checks the caches before
			// requesting, so an icon cached while paused is shown without a new download.
			if(loading && !TextUtils.isEmpty(url)) {
				DebugLog.debug("cb" , "get icon again");
				setImageURL(url, key);
			}								
			break;
		}		
	}

	public void requestIcon(Context context, String url, String key){		
		if (iconLoader != null) {
			iconLoader.load(url, key, useCache);
			loading = true;
		}
	}

	@Override
	public void onIconLoaded(String url, Bitmap bitmap) {		
		 if(matchesUrl(url)) {
			 loading = false;
			 setImageBitmap(bitmap);
		 }	
	}

	boolean matchesUrl(String url) {
		return url.equals(this.url);
	}

	public void setImageURL(String url, String key) {
		// loading is cleared first and set again only when requestIcon reaches the loader, so a
		// cache hit leaves it false and a resume does not fetch again.
		loading = false;
		synchronized(this) {
			this.url = url;
			this.key = key;
		}		
		// An empty url shows the loading image and requests nothing.
		if (TextUtils.isEmpty(this.url)) {
			setImageResource(loadingImageRes);
		} else {	
			if (useCache) {
				try {
					currentBitmap = ImageCache.getInstance().getBitmap(getContext(), key, this.url);
					
					if (currentBitmap != null) {
						setImageBitmap(currentBitmap);
						return;
					}
				} catch (Exception e) {
					
				}	
				
			} else {
				currentBitmap = loadFromDisk(url);
				
				if(currentBitmap != null) {
					setImageBitmap(currentBitmap);
					return;
				}
			}
			
			setImageBitmap(defaultBitmap);			
			requestIcon(getContext(),key, this.url);
		}			
	}
}
