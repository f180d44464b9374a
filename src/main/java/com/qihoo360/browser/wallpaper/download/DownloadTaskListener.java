/*
 * Callbacks for download progress in bytes against total size, and for completion.
 */
package com.qihoo360.browser.wallpaper.download;

public interface DownloadTaskListener {
	public void onProgress(int progress, int totalSize);
	public void onComplete(DownloadTask task);
}
