/*
 * Singleton that starts wallpaper downloads and tracks the running ones in three lists by type: 1
 * for result pages, 2 for thumbnails and 3 for full images. Each request builds a URL, wraps it in
 * a DownloadTask with the caller's listener, adds the task to its list and starts it. A finished
 * task removes itself through removeTask, and cancelTasks stops the workers and empties a list.
 */
package com.qihoo360.browser.wallpaper.download;

import android.preference.PreferenceManager;

import com.qihoo360.browser.Browser;
import com.qihoo360.browser.provider.SkinInfo;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadManager {
	public static String tag = "WallPaper";
	private static DownloadManager instance;
	public static String host = "s.wallpaper.example";
	public static int port = 80;
	public static String pageUrlTemplate = "/wallpaper/tb?page=${pageNum}&pn=20";
	private ArrayList pageTasks = new ArrayList();
	private ArrayList snapshotTasks = new ArrayList();
	private ArrayList originalTasks = new ArrayList();
	
	public static DownloadManager getInstance(){
		if(instance == null){
			instance = new DownloadManager();
		}
		
		return instance;
	}
	private String buildPageUrl(int pageNum){
		String url = pageUrlTemplate.replace("${pageNum}", String.valueOf(pageNum));
		String server = PreferenceManager.getDefaultSharedPreferences(Browser.getInstance())
				.getString("wallpaper_server_addr", host + ":" + port);
		url = "http://" + server + url;
		return url;
	}
	private String buildThumbnailUrl(String url){
		return buildThumbUrl(url,120,120);
	}
    private String buildThumbUrl(String url, int width, int height) {
        String scheme = null;
        if (url.indexOf("://") == -1) {
            url = "http://" + url;
        }
        try {
            URL _url = new URL(url);
            String authority = _url.getAuthority();
            String path = _url.getPath();
            String query = _url.getQuery();
            String fragment = _url.getRef();
            if(path == null) return null;

            scheme = _url.getProtocol();
            if (path.startsWith("/dr/")) {
                int idx = path.indexOf("/", "/dr/".length());
                if (idx == -1) {
                    return url;
                }
                path = path.substring(idx);
            }
            String _path = "/dr/" + String.valueOf(width) + "_" + String.valueOf(height) + "_60" + path;
            scheme = scheme.concat("://").concat(authority).concat(_path);
            if (query != null) {
                scheme = scheme.concat("?").concat(query);
            }
            if (fragment != null) {
                scheme = scheme.concat("#").concat(fragment);
            }
        } catch (MalformedURLException e) {
            scheme = null;
        }
        return scheme;
    }          
	protected synchronized void removeTask(DownloadTask task){
		if(task == null){
			return;
		}
		
		// Falls through: the task is dropped from its own list and the ones after it
		switch(task.getType()){
			case 1:
				pageTasks.remove(task);
			case 2:
				snapshotTasks.remove(task);
				break;
			case 3:
				break;
			default:
				return;
		}
		originalTasks.remove(task);
	}
	private void cancelTasks(int type){
		ArrayList list = getTaskList(type);
		if(list != null){
			// Walks backwards so that removing index i does not shift the entries still to be
			// visited. The list is emptied here because a cancelled AsyncTask skips onPostExecute,
			// so a cancelled task never reaches removeTask.
			for(int i = list.size() - 1;i >= 0;i--){
				DownloadTask task = (DownloadTask) list.get(i);
				task.cancel();
				
				list.remove(i);
			}			
		}
	}
	private ArrayList getTaskList(int type){
		ArrayList list;
		switch(type){
			case 1:
				list = pageTasks;
				break;
			case 2:
				list = snapshotTasks;
				break;
			case 3:
				list = originalTasks;
				break;
			default:
				// Unknown types fall back to the thumbnail list.
				list = snapshotTasks;
		}
		
		return list;
	}

    public boolean requestPage(DownloadTaskListener l, int page) {
        boolean invoked = false;
        // A negative page starts nothing and returns false.
        if (page >= 0) {
            invoked = true;
            String url = buildPageUrl(page);
            DownloadTask task = new DownloadTask(1,url,null);
            task.setListener(l);
            ArrayList list = getTaskList(1);
            list.add(task);
            task.start();
        }

        return invoked;
    }
	public boolean requestSnapshot(DownloadTaskListener l, int page, SkinInfo info){
		// Returns false only when the thumbnail URL cannot be built; a null info starts nothing
		// but still returns true. The thumbnail path becomes the file the worker saves to.
		if(info != null){
			String url = buildThumbnailUrl(info.skinBgPath);
			if (url == null) return false;
			DownloadTask task = new DownloadTask(2,url,info.skinThumbnailPath);
			task.setListener(l);
			task.setPosition(page);
			task.setWallpaperInfo(info);
			ArrayList list = getTaskList(2);
			list.add(task);
			task.start();
		}
		
		return true;
	}
	
	public synchronized void cancelOriginalTasks(){
		cancelTasks(3);
	}
	
	public boolean requestOriginal(DownloadTaskListener l, int page, SkinInfo info){
		if(info != null){
			String url = info.skinBgPath;
			// skinName is used as the destination path, and the worker rejects it unless it
			// resolves inside the original folder.
			DownloadTask task = new DownloadTask(3,url,info.skinName);
			task.setListener(l);
			task.setPosition(page);
			task.setWallpaperInfo(info);
			ArrayList list = getTaskList(3);
			list.add(task);
			task.start();
		}
		
		return true;
	}
	
	public synchronized void cancelAll(){
		cancelTasks(1);
		cancelTasks(3);
		cancelTasks(2);
	}
}
