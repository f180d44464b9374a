/*
 * Rebuilds the navigation site table from parallel resource arrays. On an empty table it inserts
 * the bundled sites. Otherwise it finds which old bundled URLs to drop, keeps the user's own
 * entries, clears the table, reinserts the bundled sites and appends the user entries after them.
 * Either way it finally stores isFirstRunning as false in the qihoobrowsernav preferences.
 */
package com.qihoo360.browser.updater;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.report.OperationConfig;
import com.qihoo360.browser.util.GuidePrefs;
import com.qihoo360.browser.view.PageInfo;
import com.qihoo360.browser.view.navigation.NavigationDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class SiteDataMigrator {
	public static void migrate(Context context) {
		
		ArrayList<PageInfo> dataList = NavigationDatabase.getAllItems(context);
		Resources res = context.getResources();
		
		//quility site data
		String[] sitelist = res.getStringArray(R.array.quility_site_name);
		String[] urllist  = res.getStringArray(R.array.quility_site_url);
		String[] iconlist = res.getStringArray(R.array.quility_site_url_bitmap_name);
		String[] oldList =  res.getStringArray(R.array.old_url);
		String[] restoreList = res.getStringArray(R.array.restore_url);
		int[] sourceIdList = res.getIntArray(R.array.quility_site_url_type);
		
		// 首次使用，还没有数据
		if(dataList == null || dataList.size() == 0){
			// Slot index 3 is the one whose title and URL can be replaced by the operation
			// channel's values when they are non-empty.
			for(int i = 0; i < sitelist.length; i++){
				PageInfo item = new PageInfo();
				item.title = sitelist[i];
				item.url = urllist[i];
				if(i == 3){
					String channelName  = OperationConfig.getInstance().getChannelName();
					String channelUrl   = OperationConfig.getInstance().getChannelUrl();
					if(!TextUtils.isEmpty(channelName))
						item.title = channelName;
					if(!TextUtils.isEmpty(channelUrl))
						item.url = channelUrl;
				}
				item.sourceId = sourceIdList[i];
				// Positions are 1-based, so the bundled sites occupy positions 1 to
				// sitelist.length.
				item.position = i + 1;
				item.type = 0;
				item.summary = iconlist[i];
				NavigationDatabase.addItem(context, item);
			}
		}
		else{
			//user old data
			HashMap<String,Integer> hm = new HashMap<String,Integer>();
			for(int i = 0; i < oldList.length; i++) {
				int browserVersion = GuidePrefs.getBrowserVersion(context);
				boolean finded = true;
				Logger.debug("UpdateDataMigrationHelper",String.valueOf(browserVersion));
				// For an unknown or old recorded version every old URL is treated as stock; for a
				// newer one, e.g. 300, any old URL also listed in restoreList is left out, so user
				// entries with that URL survive.
				if(browserVersion == -1 || browserVersion <= 210) {//unknown or old version
					hm.put(oldList[i],i);
				} else {
					for(int j = 0; j < restoreList.length; j++) {
						if(oldList[i].equals(restoreList[j])) {
							finded = false;
						}
					}
					if(finded) {
						hm.put(oldList[i],i);
					}
				}
			}
			//keep user new add data
			ArrayList<PageInfo> newAdd = new ArrayList<PageInfo>();
			int numOfDataList =  dataList.size();
			for(int j = 0; j < numOfDataList; j++){
				PageInfo item = dataList.get(j);
				//remove old quility website
				if (item != null && !TextUtils.isEmpty(item.url) && !hm.containsKey(item.url)) {
					// A found site key becomes the icon with type 0; with none, the entry gets
					// type 2 and the default home icon drawable.
					item.summary = NavigationDatabase.extractSiteKey(item.url, context);
					if (item.summary == null) {
						item.type = 2;
						item.summary = "drawable:" + "home_icon_default";
					} else {
						item.type = 0;
					}
					newAdd.add(item);
					Logger.debug("update", item.url + " is add");
				} else if (item != null) {
					Logger.debug("update", item.url + " is should remove");
				} else {
					Logger.debug("update", "item is null");
				}
				
				// The rewrite mutates the same object that may already sit in newAdd, so the kept
				// entry is stored with the new URL too.
				if(item != null && "http://3g.sina.com.cn/".equals(item.url)) {
					// 替换为带渠道参数的地址
					item.url = "http://3g.sina.com.cn/?wm=9271";
					dataList.set(j, item);
				}
			}
			// Everything is deleted before reinsertion, so the loops below define the whole new
			// table.
			NavigationDatabase.deleteAllItems(context);
			int AddNumber = newAdd.size();
			for(int i = 0; i < urllist.length; i++){
				PageInfo item = new PageInfo();
				item.title = sitelist[i];
				item.url = urllist[i];
				if(i == 3){
					String channelName  = OperationConfig.getInstance().getChannelName();
					String channelUrl   = OperationConfig.getInstance().getChannelUrl();
					if(!TextUtils.isEmpty(channelName))
						item.title = channelName;
					if(!TextUtils.isEmpty(channelUrl))
						item.url = channelUrl;
				}
				item.sourceId = sourceIdList[i];
				item.position = i + 1;
				item.type = 0;
				item.summary = iconlist[i];
				// A bundled URL that was also stock before is reinserted only for the
				// frequently-visited page or when the old table still held it, so a stock site the
				// user had removed stays removed.
				if(hm.containsKey(item.url)) {
					if(item.url.equals("file:///android_asset/html/freqvisited.htm")) {
						// use old record
						NavigationDatabase.addItem(context, item);
					} else {
						// if the user add the same website to favorites
						int LengthOflastDataList =  dataList.size();
						for(int j = 0; j < LengthOflastDataList; j++) {
							PageInfo lastItem = (PageInfo)dataList.get(j);
							if(lastItem != null && item.url.equals(lastItem.url)) {
								// use old record
								NavigationDatabase.addItem(context, item);
								break;
							}
						}
					}
				} else {
					NavigationDatabase.addItem(context, item);
				}
			}
			// User entries go after the bundled ones, each taking the next free position from the
			// database.
			for(int i = 0; i < AddNumber; i++){
				PageInfo item = (PageInfo)newAdd.get(i);
				item.position = NavigationDatabase.getNextPosition(context);
				NavigationDatabase.addItem(context, item);
			}
		}
		
		SharedPreferences mPreferences = context.getSharedPreferences(
				"qihoobrowsernav", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPreferences.edit();
		editor.putBoolean("isFirstRunning", false).commit();
	}
}
