/*
 * Holds the state of one download: its type, URL, destination extra, size, result and listener.
 * start creates and runs a DownloadWorker, which fills in the size, content and error result, then
 * calls onFinish. cancel and isCancelled require start to have run, because the worker is only
 * created there.
 */
package com.qihoo360.browser.wallpaper.download;

import com.qihoo360.browser.provider.SkinInfo;

public class DownloadTask {
	private int type = -1;
	private String url = null;
	private String content = null;
	private int totalSize;
	private int progress;
	private boolean failed = false;
	private String extra = null;
	private int position = -1;
	private SkinInfo wallpaperInfo = null;
	private DownloadTaskListener listener;
	private DownloadWorker worker;
	/**
	 * Stays -1 until an error sets it to 0, or to 1 for an out-of-space error.
	 */
	private int result = -1;
	private String message = null;
	
	public DownloadTask(int type,String url, String extra){
		this.type = type;
		this.url = url;
		this.extra = extra;
	}
	public void start(){
		worker = new DownloadWorker(this);
		worker.execute();
	}
	protected void setPosition(int position){
		this.position = position;
	}
	
	protected void setWallpaperInfo(SkinInfo wallpaperInfo){
		this.wallpaperInfo = wallpaperInfo;
	}
	protected void setContent(String content){
		this.content = content;
	}
	public void setListener(DownloadTaskListener listener){
		this.listener = listener;
	}
	protected void setTotalSize(int size){
		this.totalSize = size;
	}
	protected void setMessage(String value){
		this.message = value;
	}
	public int getTotalSize(){
		return this.totalSize;
	}
	
	public int getType(){
		return type;
	}
	public boolean isFailed(){
		return failed;
	}
	
	public String getExtra(){
		return this.extra;
	}
	
	public boolean isCancelled(){
		return worker.isCancelled();
	}
	
	protected void onStart(){
		progress = 0;
	}
	public void cancel(){
		worker.cancel(true);
	}
	protected void setResult(int value){
		result = value;
	}
	public void notifyProgress(int progress){
		if(listener != null){
			listener.onProgress(progress, getTotalSize());
		}
	}
	protected void onFinish(){
		// The task leaves the manager's list before the listener runs, so onComplete sees it
		// already removed.
		DownloadManager.getInstance().removeTask(this);
		
		if(listener != null){
			listener.onComplete(this);
		}
		progress = 100;
	}
	protected void onFailure(){
		// Called before onFinish, so the listener can already read isFailed inside onComplete.
		failed = true;
		progress = 100;
	}
	public int getResult(){
		return result;
	}
	
	public String getContent(){
		return content;
	}
	
	public SkinInfo getWallpaperInfo(){
		return wallpaperInfo;
	}
	
	public int getPosition(){
		return position;
	}

	public String getUrl(){
		return url;
	}
}
