/*
 * Runs one DownloadTask as an AsyncTask. onPreExecute resets the task, then doInBackground
 * dispatches by type: pages are read into memory as text, while thumbnails and full images are
 * streamed to a temp file and renamed into place. Byte counts go through publishProgress to the
 * task's listener on the UI thread, and onPostExecute marks any failure and finishes the task.
 * Exceptions become an error message and a result code on the task.
 */
package com.qihoo360.browser.wallpaper.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo360.browser.wallpaper.WallpaperUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadWorker extends AsyncTask<Void, Integer, Boolean>{
	DownloadTask task;
	
	public DownloadWorker(DownloadTask task){
		this.task = task;
	}
	
	private boolean doDownload(DownloadTask task) throws IOException{
		if(isCancelled() || task == null) return false;
		
		boolean result = false;
		// Unknown types download nothing and report failure.
		switch(task.getType()){
			case 1:
				result = downloadPlain(task);
				break;
			case 2:
				result = downloadToTemp(task);
				break;
			case 3:
				result = download(task);
				break;
		}
		
		return result;
	}
	
	private boolean downloadPlain(DownloadTask task) throws IOException{
		HttpURLConnection conn = null;
		try {
			String httpUrl = task.getUrl(); 
			URL url = new URL(httpUrl);   
		    conn = (HttpURLConnection) url.openConnection();  
		    conn.setRequestMethod("GET");
		    conn.setConnectTimeout(30000);   
		    conn.setDoOutput(true);
		   
		    conn.connect();
		    
		    	task.setTotalSize(conn.getContentLength()); 
			// The body is read only when the server sends a positive Content-Length; an unknown
			// length of -1 ends in failure.
			if(task.getTotalSize() > 0){
				if(isCancelled()) return false;
				
				publishProgress(0);
				
				int downloadedSize = 0;
				
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				int read;
				while((read = is.read(buffer)) > 0){
					if(isCancelled()) return false;
					
					bos.write(buffer,0,read);
					downloadedSize += read;
					
					publishProgress(downloadedSize);
				}
				
				// Decoded with the platform default charset; an empty body counts as failure.
				String msg = new String(bos.toByteArray());
				if(!TextUtils.isEmpty(msg)){
					task.setContent(msg);
					return true;
				}
			}
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		} finally {
			if(conn != null) conn.disconnect();
		}
		
		return false;
	}
	
	private void closeQuietly(FileOutputStream fos) {
		if (fos != null) {
			try {
				fos.close();
			} catch (Exception e) {
			}
		}
	}

	private void disconnectQuietly(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception e) {
			}
		}
	}
	
	private String getTempPath(String path) {
		String result = null;
		if (path != null) {
			// The text after the last dot becomes tmp, so /w/a.jpg gives /w/a.tmp. A name with no
			// dot just gets tmp appended.
			int idx = path.lastIndexOf(".");
			if (idx != -1) {
				path = path.substring(0, idx + 1);
			}
			result = path.concat("tmp");
		}

		return result;
	}

	private static boolean isInsideDir(String path, String dir) throws IOException {
		if (path == null || dir == null) return false;
		String base = new File(dir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		// Canonical paths resolve .. and symbolic links. The trailing separator stops /w/original
		// from matching /w/original2/x.
		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	}
	
	private boolean downloadToTemp(final DownloadTask task)
			throws IOException {
	    boolean result = false;
	    // The folders are created first so the canonical checks and the temp file refer to real
	    // directories.
	    WallpaperUtils.createDirs();
	    String extra = WallpaperUtils.replaceStorageRoot(task.getExtra());
		String tempPath = getTempPath(extra);
		String targetDir = WallpaperUtils.getDirByType(task.getType());
		// The final path and the temp path must both lie in the folder for this type (snapshot for
		// 2, original otherwise), or nothing is fetched.
		if (!isInsideDir(extra, targetDir) || !isInsideDir(tempPath, targetDir)) {
			return false;
		}
		String httpUrl = task.getUrl();
		HttpURLConnection conn = null;
		InputStream is = null;
		FileOutputStream fos = null;
		File tempFile = null;
		try {
	        URL url = new URL(httpUrl);   
	        conn = (HttpURLConnection) url.openConnection();  
	        conn.setRequestMethod("GET");
	        conn.setConnectTimeout(30000);   
	        conn.setDoOutput(true);
	       
	        conn.connect();
	        
            task.setTotalSize(conn.getContentLength()); 
            if(task.getTotalSize() > 0){
                publishProgress(0);
                is = conn.getInputStream();
                if (isCancelled()) {
                    return false;
                }
                byte[] buffer = new byte[1024];
                int read;
                int totalRead = 0;
                
                tempFile = new File(tempPath);
                // Any leftover temp file is replaced, so the output starts empty.
                tempFile.delete();
                tempFile.createNewFile();
                fos = new FileOutputStream(tempFile);
                while ((read = is.read(buffer)) > 0) {
                    if (isCancelled()) {
                        return false;
                    }

                    fos.write(buffer, 0, read);

                    totalRead += read;
                    publishProgress(totalRead);
                }
                // The stream is closed before renameTo so the whole file is written when it moves
                // into place.
                closeQuietly(fos);
                
                result = tempFile.renameTo(new File(extra));
            }
		} catch (OutOfMemoryError e){
			e.printStackTrace();
		} finally {
		    disconnectQuietly(conn);
			closeQuietly(fos);
			// On failure, including cancellation, the partial temp file is removed.
			if (!result && tempFile != null) {
				tempFile.delete();
			}
		}

		return result;
	}
	private boolean download(DownloadTask task) throws IOException{
		return downloadToTemp(task);
	}
	@Override
	protected void onProgressUpdate(Integer[] values) {
		publishUpdate(values);
	}
	public Boolean runTask(Void... params){
		boolean result;
		try{
			result = doDownload(task);
		} catch(Exception e){
			handleError(e.toString());
			result = false;
		}
		
		return result;
	}
	public void finishTask(Boolean result){
		// onFailure runs first so that failed is already set when onFinish calls the listener.
		if (!result) {
		    task.onFailure();
		}
		task.onFinish();
		super.onPostExecute(result);
	}
	
	private void handleError(final String error) {
		if (error != null) {

			// Keeps the text after the first colon of the exception's toString. For example,
			// java.io.IOException: No space left on device gives No space left on device, with its
			// leading space.
			int index = error.indexOf(":");
			if (index != -1) {
				task.setMessage(error.substring(index + 1));
			} else {
				task.setMessage(error);
			}

			String s = error.toLowerCase();
			// Result 1 marks a message containing both no and space, as in no space left on
			// device; any other message gives 0.
			if (s.indexOf("no") != -1 && s.indexOf("space") != -1) {
				task.setResult(1);
				return;
			}
		}

		task.setResult(0);
	}

	protected void publishUpdate(Integer[] values) {
		task.notifyProgress(values[0]);
	}

	@Override
	public Boolean doInBackground(Void... params) {
		return runTask(params);
	}

	@Override
	public void onPostExecute(Boolean result) {
		finishTask(result);
	}

	@Override
	public void onPreExecute() {
		task.onStart();
		super.onPreExecute();
	}
}
