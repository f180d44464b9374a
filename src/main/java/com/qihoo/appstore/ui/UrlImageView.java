/*
 * Shows an image from a URL in an ImageView. It first tries the in-memory ImageCache when that is
 * enabled, or else a file cache on disk, and otherwise shows a placeholder while a
 * UrlImageLoadTask fetches the image. The disk path is the URL's MD5 split into a two-character
 * directory and the remaining characters, under the icon cache directory. A finished download is
 * reported through notifyDownloadFinished to the optional OnBitmapLoadedListener, together with
 * the URL hash. Setting a new URL cancels any task still held for the previous one.
 */
package com.qihoo.appstore.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.appstore.core.ImageCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UrlImageView extends ImageView {
	
    protected Activity activity; 
    protected String imageUrl;
    protected String urlHash;
    protected Bitmap bitmap = null;
    protected boolean useMemoryCache = false;
    protected int placeholderResId = 0;
    protected int failResId = 0;
    protected boolean hasPlaceholder = false;
    protected boolean loaded = false;
    protected int targetWidth = -1;
    protected int targetHeight = -1;
	protected boolean paused = false;
    protected UrlImageLoadTask downloadTask = null;
    private boolean loadFailed = false;
    
    protected String localPath;
    
    protected String cacheDir;
    
    private OnBitmapLoadedListener listener = null;
    
    private Bitmap defaultBitmap = null;
    private Bitmap placeholderBitmap = null;
    
    protected Runnable loader = new ImageViewUpdater(this);
    
    public UrlImageView(Activity activity, int placeholder, int failResId, boolean useCache) {
        super(activity);

        this.activity = activity;
        this.cacheDir = AppUtils.buildIconCacheDir(activity, true);
        this.useMemoryCache = useCache;
        // Set to true here, so getPlaceholderBitmap decodes placeholderResId rather than
        // default_download.
        this.hasPlaceholder = true;
        this.placeholderResId = placeholder;
        this.failResId = failResId;
        this.listener = null;  

        cancelDownload();
	}
    
    final Bitmap downloadBitmap(String param) {
        Bitmap image = null;
        try {
        	// Percent-encode every multi-byte character of the URL
        	StringBuffer sb = new StringBuffer();
        	// Each char is encoded with the platform default charset. A char that takes one byte
        	// is kept as it is, and others are URL-encoded as UTF-8; with a UTF-8 default, "é"
        	// becomes "%C3%A9". Single-byte characters such as spaces stay unescaped.
        	for(int i = 0; i < param.length(); i++) {
        		char c = param.charAt(i);
        		byte[] fragment;
       
        		fragment = String.valueOf(c).getBytes();
        		if(fragment == null || fragment.length <= 0) continue;
        		if (fragment.length == 1) sb.append(c);
        		else sb.append(URLEncoder.encode(new String(fragment), "UTF-8"));
        	}
        	
            URL aURL = new URL(sb.toString());
            
            HttpURLConnection conn= (HttpURLConnection)aURL.openConnection();  
            conn.setDoInput(true);  
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection","Keep-Alive");// 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("accept", "*/*");
            conn.connect();  
            
            try {
            // Any final status other than 200 yields null without reading the body.
            if(conn.getResponseCode()!=200) {
            	image = null;
            } else {
            	InputStream is = conn.getInputStream();  
            	// The nested finally blocks close the stream and then disconnect, even if decoding
            	// throws.
            	try {
            		image = BitmapFactory.decodeStream(is);   
            	} finally {
            		is.close();
            	}
            }
            } finally {
            	conn.disconnect();
            }
            
         } catch (Exception e) {
        	 // Network, I/O and out-of-memory failures are printed and the method returns null, so
        	 // callers see any failure only as a null bitmap.
        	 e.printStackTrace();
         }catch (OutOfMemoryError e){
        	 e.printStackTrace();
         }
         return image;
    }
    
    public static String buildCachePath(Context context, String url) 
    {
    	 // Returns null if hashing or building the directory throws.
    	 String local = null;
    	 try
         {
	    	 String md5url = AppUtils.md5(url);
	         String  dir = md5url.substring(0, 2);
	         String  fileName = md5url.substring(2);

	         // The directory string is concatenated directly, which relies on it ending with a
	         // separator. A digest "ab12cd…" gives dir + "ab/12cd…".
	         local = AppUtils.buildIconCacheDir(context, false) + dir + "/" + fileName;
         } catch ( Exception e ) {
        	
         }
    	
         return local;
    }

    static void notifyDownloadFinished(UrlImageView view, String urlHash, Bitmap bmp)
    {
    	// Hands a finished download to the listener; the bitmap may be null.
    	view.onDownloadFinished(urlHash, bmp);
    }

    private void onDownloadFinished(String urlHash, Bitmap bmp)
    {
    	if ( listener != null )
    		listener.onBitmapLoaded(urlHash, bmp);
    }
    
	final Bitmap getDefaultBitmap() 
	{
		try
		{
			// Decoded once and reused. If decoding fails, the field stays null and the next call
			// tries again.
			if ( defaultBitmap == null )
			{
				// A failResId of 0 falls back to default_download.
				if (failResId != 0  ) 
	                defaultBitmap = BitmapFactory.decodeResource(getResources(), failResId);
	            else
	        	    defaultBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.default_download);
			}
			
            return defaultBitmap;
		} catch ( Exception e ) {
			e.printStackTrace();
		}catch (OutOfMemoryError e){
       	 	e.printStackTrace();
        }
		return defaultBitmap;
    }
	
	private Bitmap getPlaceholderBitmap() 
	{
		try
		{
			// Decoded once, then cached in the field for later placeholder displays.
			if ( placeholderBitmap == null )
			{
				if (hasPlaceholder  ) 
					placeholderBitmap = BitmapFactory.decodeResource(getResources(), placeholderResId);
	            else
					placeholderBitmap = BitmapFactory.decodeResource(getResources(), DrawableIds.default_download);				
			}
            
            return placeholderBitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e){
       	 	e.printStackTrace();
        }
		return placeholderBitmap;
    }
	
	private boolean hasValidCache() 
	{
		boolean res = false;
		
		// After loadFailed has been set, the disk cache is skipped for every later URL on this
		// view, because nothing in the class resets it.
		if ( localPath != null && !loadFailed )
		{
			File file = new File(localPath);
			long len = file.length();
			
			// A missing or zero-length file does not count as a cache hit and is deleted.
			if ( len > 0 )
				res = true;
			else 
				AppUtils.deleteFile(localPath);
		}
		
		return res;
	}
	
	private boolean loadFromCache() 
	{
		boolean res = true;
		bitmap = null;
		
		try
		{
			// A file that decodes to null, such as a truncated image, is deleted below, so the
			// next request downloads it again.
			bitmap = BitmapFactory.decodeFile(localPath);
		}
		catch (Exception e) 
		{
			loadFailed = true;
		}catch (OutOfMemoryError e){
       	 	e.printStackTrace();
        }
		
		if ( bitmap == null )
		{
			AppUtils.deleteFile(localPath);
			res = false;
		}
		else
			setImageBitmap(bitmap);
		
		return res;
	}
	
	public void cancelDownload() {
	      if (downloadTask != null) {
	        downloadTask.cancel(true);
	        // Clearing the field makes later calls no-ops until a new task is started.
	        downloadTask = null;
	      }  
	}
	
	/**
	 * Synchronized on the view so that two saves do not interleave. Saving is skipped when
	 * getAvailableCacheSpace reports less than 10*1024.
	 */
	protected synchronized void saveBitmap(Bitmap bmp, String file) 
	{
		FileOutputStream fileOutput = null;
		if(AppUtils.getAvailableCacheSpace(activity) < 10*1024) return ;		

		try
		{
			AppUtils.ensureDirExists(AppUtils.parentDirectory(file));
		
            fileOutput = new FileOutputStream(new File(file));
            // PNG is lossless, so Bitmap.compress ignores the quality value 70.
            bmp.compress(Bitmap.CompressFormat.PNG, 70, fileOutput);
        } catch (Exception e) {
           DebugLog.debug("cj",e.getMessage());
           // A failure deletes the partial file and sets loadFailed, so hasValidCache returns
           // false from then on.
           loadFailed = true;
           AppUtils.deleteFile(file);
        }
		// The stream is closed outside the try block, so it is closed after both success and
		// failure.
		if ( fileOutput != null )
			try
			{
				fileOutput.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	public void setImageURL(String url, String prefix)
	{
		// Any task held for the previous URL is cancelled before the new URL is set up.
		cancelDownload();
		imageUrl = url;
		
		// A null or empty URL shows placeholderResId directly and starts no download.
		if ( TextUtils.isEmpty(imageUrl) )
			setImageResource(placeholderResId);
		else
		{
			try 
			{
				urlHash = AppUtils.md5(imageUrl);
				localPath = buildCachePath(activity, imageUrl);

				// With the memory cache on, the disk cache is not checked here; a memory miss goes
				// straight to the download.
				if ( useMemoryCache )
				{
					bitmap = ImageCache.getInstance().getBitmap(getContext(), prefix, imageUrl);
					if ( bitmap != null )
					{
						setImageBitmap(bitmap);
						return;
					}
				}
				else
				{
					if ( hasValidCache() )
					{
						if ( loadFromCache() ) 
							return;
					}
				}
			} catch (Exception e) {

			}
		
			// Reached on any cache miss, and also when a lookup above throws, since that exception
			// is swallowed. The placeholder is shown first, then the download starts with the
			// prefix, URL and disk path.
			setImageBitmap(getPlaceholderBitmap());
	      
			downloadTask = new UrlImageLoadTask(this, prefix, imageUrl, localPath);
			try
			{
			  // If execute throws, the error is only logged, the placeholder stays visible, and
			  // downloadTask keeps the task reference.
			  if (downloadTask != null) 
				 downloadTask.execute();
			}
			catch ( Exception e)
			{
			  DebugLog.debug("cj", "Downloader error:"+e.getMessage());	
			}
			
		}
	}
	
	public void setUrlImageListener(OnBitmapLoadedListener listener)
	{
		this.listener = listener;
	}
}
