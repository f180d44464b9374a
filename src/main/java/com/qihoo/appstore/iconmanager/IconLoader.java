/*
 * Queues icon downloads and passes finished bitmaps to registered listeners through a lazily
 * created singleton. loadWithPriority builds an IconTask and drops it when a task with the same id
 * is already pending. Otherwise it queues the task and starts it at once. onTaskFinished removes
 * the task, starts the first queued task still at status 0, and notifies listeners only for a
 * non-null bitmap. setContext must run before any load, because loads are ignored while the
 * context is null.
 */
package com.qihoo.appstore.iconmanager;

import android.content.Context;
import android.graphics.Bitmap;

import com.qihoo.appstore.core.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Load icon with priority and give a full control on task execution
 * 
 * 
 */
public class IconLoader {
	
	private static Context context = null;
	
	private ArrayList tasks = new ArrayList();
	/**
	 * Maps each queued task's id (its key's hash code) to true, and is what duplicate detection
	 * checks.
	 */
	private HashMap pendingIds = new HashMap();
	private ArrayList listeners = new ArrayList();
	
	private static IconLoader instance = null; 
	
	public static IconLoader getInstance() {
		if(instance == null) {
			instance = new IconLoader();
		}		
		return instance;
	}
	
	public static void setContext(Context context) {
		IconLoader.context = context;
	}
		
	
	/**
	 * notify icon listener
	 * @param key
	 * @param bitmap
	 */	
	private void notifyListeners(String key, Bitmap bitmap) {		
		int size = listeners.size();		
		
		DebugLog.debug("cb" , "listener size " + size);
		
		for (int i = 0 ; i < size ; ++i) {
			IconListener l = (IconListener) listeners.get(i);
			l.onIconLoaded(key, bitmap);
		}
	}
	
	
	private void startNextTask() {
		if (tasks.size() > 0) {
			IconTask task = findPendingTask();				
			
			if (task == null) {
				DebugLog.debug("cb" , "no task need to run");
			} else {
				task.start();
			}	
		}		
		
	}
	
	private IconTask findPendingTask() {
		int size = tasks.size();
		IconTask result = null;
		
		for (int i = 0 ;i < size ; ++i) {
			IconTask task = (IconTask) tasks.get(i);
			// 0: not started yet
			if (task.getStatus() == 0) {
				result = task;											
				break;
			}				
		}			
		return result;		
	}
	
	public void addListener(IconListener listener) {
		synchronized(listeners) {
			if (listeners.indexOf(listener) < 0) {		
				DebugLog.debug("cb" , "size " + listeners.size());			
				listeners.add(listener);
			} else {
				DebugLog.debug("cb" , "in listener list");
			}										
		}				
	}
	
	public void removeTask(IconTask task) {
		pendingIds.remove(task.getId());				
		tasks.remove(task);
	}
	
	public void onTaskFinished(IconTask task, Bitmap bitmap) {
		
		DebugLog.debug("cb" , "finished " + task.getKey());		
		// Removal comes first, so the finished task cannot be picked by findPendingTask and a new
		// load of the same key is no longer treated as a duplicate.
		removeTask(task);				
		startNextTask();
		
		if (bitmap != null) {
			notifyListeners(task.getKey(), bitmap);
		}
	}
		
	public void load(String url, String key, boolean useCache) {
		loadWithPriority(url, key, useCache, 0);
	}
	
	public void loadWithPriority(String url, String key, boolean useCache, int priority) {
		if (context == null) {
			return;
		}
		
		IconTask task = new IconTask(this, context, url, key, useCache);
		Boolean inList = (Boolean) pendingIds.get(task.getId());
		
		if (inList == null) {
			DebugLog.debug("cb" , "insert download " + key);
			// Any non-zero priority inserts at index 1, e.g. queue [A, B] becomes [A, T, B]. Each
			// task is started as soon as it is added, so queue order only affects which status-0
			// task findPendingTask returns.
			if (tasks.size() == 0 || priority == 0) {
				tasks.add(task);
			} else {
				// insert right after the first task
				tasks.add(1, task);
			}						
			
			pendingIds.put(task.getId(), true);
			task.start();	
			
		} else {
			DebugLog.debug("cb" , "skip download " + key);
		}		
	}
	
	public void removeListener(IconListener listener) {
		synchronized(listeners) {					
			listeners.remove(listener);
		}				
	}
		
}
