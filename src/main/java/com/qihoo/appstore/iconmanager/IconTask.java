/*
 * Holds one icon request: its key, URL, context, cache flag and a status that moves from 0 to 1 to
 * 2. start moves a not-started task to running and hands it to a LoadIconTask. That task calls
 * fetchBitmap and saveBitmap off the main thread, then sets status 2 and reports to the owning
 * IconLoader. getId hashes the key, and the loader uses that hash to spot duplicate requests.
 */
package com.qihoo.appstore.iconmanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class IconTask {
	String key;
	String url;
	Context context;
	// 0: not started, 1: running, 2: finished
	int status = 0;
	IconLoader owner = null;
	private boolean ready = false;
	private Exception error = null;
	protected boolean useCache = false;	

	public IconTask(IconLoader owner, Context context, String url, String key, boolean useCache) {
		this.context = context;
		this.url = url;		
		this.key = key;
		this.owner = owner;
		this.useCache = useCache;
		
	}
	
	/**
	 * Returns null on a non-200 response, an exception or an out-of-memory error. The connection
	 * is disconnected in the finally block on every path.
	 */
	final Bitmap fetchBitmap(String url2Fetch) {
		        
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		
		try {		
			
			StringBuffer urlBuffer = new StringBuffer();
			
			// Rebuilds the URL one character at a time. A character that encodes to one byte
			// passes through unchanged, and any wider character is percent-encoded as UTF-8, e.g.
			// a three-byte character becomes three %XX escapes.
			for(int i = 0; i < url2Fetch.length(); i ++) {
				char ch = url2Fetch.charAt(i);											
				byte[] chByte = String.valueOf(ch).getBytes();	
				
				if (chByte == null || chByte.length <= 0) {
					continue;
				}
							
				if (chByte.length == 1) {
					urlBuffer.append(ch);
				} else {
					
					urlBuffer.append(URLEncoder.encode(new String(chByte), "UTF-8"));
				}
				
			}		
			
			URL url = new URL(urlBuffer.toString());
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("accept", "*/*");
			conn.connect();
			int resultCode = conn.getResponseCode();

			if (resultCode != HttpURLConnection.HTTP_OK) {				
				bitmap = null;				
			} else {
				InputStream istream = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(istream);
				istream.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}		

	public int getStatus() {
		return status;
	}

	protected synchronized void saveBitmap(Bitmap bitmap, String path) {				
		
		// Writing is skipped when getAvailableCacheSpace reports less than 10240.
		if ( AppUtils.getAvailableCacheSpace(context) < 10240L) {	
			return;
		}                
        
		FileOutputStream os = null;
		try {
			AppUtils.ensureDirExists(AppUtils.parentDirectory(path));			
			os = new FileOutputStream(new File(path));						        	     
		    // PNG is lossless, so the quality value 70 has no effect on the output.
		    bitmap.compress(Bitmap.CompressFormat.PNG, 70, os);			    
		} catch (Exception ex) {
			DebugLog.debug("cj" , ex.getMessage());
			// A failed write deletes the partial file, so a later disk load does not decode a
			// truncated image.
			AppUtils.deleteFile(path);		
		}		
		
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}	
		}		
	}

	public long getId() {
		return key.hashCode();
	}
	
	public String getKey() {
		return key;
	}

	public void start() {
		// Only a status-0 task starts, so repeated calls never launch a second background load.
		if (getStatus() == 0) {
			status = 1;
			new LoadIconTask(this).execute();
		}
	}
}
