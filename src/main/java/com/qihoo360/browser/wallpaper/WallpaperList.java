/*
 * Parses a JSON wallpaper listing into SkinInfo entries for custom wallpapers. parseResponse reads
 * the response code and, when it is 1, the total count and the entry array. An entry whose URL
 * ends with a built-in file name is dropped and lowers the total by one. An entry with an empty
 * URL is dropped and leaves the total unchanged. A JSON error is printed and keeps whatever was
 * read before it.
 */
package com.qihoo360.browser.wallpaper;

import android.text.TextUtils;

import java.util.ArrayList;

import com.qihoo360.browser.provider.SkinInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallpaperList {

	/**
	 * Stays -1 until a response code is parsed; isSuccess checks for 1.
	 */
	private int responseCode = -1;
	private int totalNum = 0;
	private ArrayList<SkinInfo> entries;
	/**
	 * Image file names that already ship as built-in skins; a listed URL ending in any of them is
	 * skipped.
	 */
	private String[] builtinFileNames;
	
	public WallpaperList() {
		entries = new ArrayList<SkinInfo>();
		builtinFileNames = new String[] { "t01b13fa5a2a4b3907f.jpg",
				"t019de3c4ec8faacba9.jpg", "t011237e25b2cffd5a0.jpg",
				"t01738159e15a16803b.jpg", "t014eeb5676b4a26844.jpg",
				"t0154335364ce4ee827.jpg", "t01136daec7b38e77d7.jpg",
				"t01ae4c27d2ae64bb43.jpg", "t0111dfefe567a0dcf0.jpg" };
	}
	
	private boolean isBuiltin(String fileName) {
		if (fileName != null) {
			int len = builtinFileNames.length;
			for (int i = 0; i < len; i++) {
				if (fileName.endsWith(builtinFileNames[i])) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Builds a local path from the URL's file name: the type-2 directory for thumbnails here, the
	 * type-3 directory for originals below.
	 */
	private String snapshotPathFor(String uri) {
		return WallpaperUtils.getDirByType(2).concat(WallpaperUtils.getFileName(uri));
	}
	
	private String originalPathFor(String uri) {
		return WallpaperUtils.getDirByType(3).concat(WallpaperUtils.getFileName(uri));
	}
	
	public void parseResponse(String response) {
		if (null != response) {
			try {
				JSONObject jsonObject = new JSONObject(response);
				responseCode = jsonObject.getInt("response");
				
				if (responseCode == 1) { // success
					
					totalNum = jsonObject.getInt("totalnum");
					JSONArray jArr = jsonObject.getJSONArray("entry");
					
					if (null != jArr) {
						for (int i = 0; i < jArr.length(); i++) {
							JSONObject jObj = (JSONObject) (jArr.opt(i));
							if (null != jObj) {
								String name = jObj.getString("name");
								String size = jObj.getString("size");
								String url = jObj.getString("url");
								
								// For example, totalnum 10 with one built-in URL in the array
								// leaves totalNum at 9.
								if (isBuiltin(url)) {
									totalNum--;
								} else {
									if (!TextUtils.isEmpty(url)) {
										SkinInfo wallpaperInfo = new SkinInfo();
										// The JSON name goes into skinUrl and the JSON url into
										// skinBgPath, the same layout the built-in rows use for
										// remote images.
										wallpaperInfo.skinUrl = name;
										wallpaperInfo.skinSize = size;
										wallpaperInfo.skinBgPath = url;
										wallpaperInfo.skinThumbnailPath = snapshotPathFor(url);
										wallpaperInfo.skinName = originalPathFor(url);
										wallpaperInfo.skinBgFrom = SkinInfo.SOURCE_CUSTOM;
										wallpaperInfo.skinThumbnailFrom = SkinInfo.THUMBNAIL_SOURCE_CUSTOM;
										wallpaperInfo.skinUse = 0;
										entries.add(wallpaperInfo);
									}

								}

							}

						}
					}
				}
				
				
			} catch (JSONException err) {
				err.printStackTrace();
			}
		}
	}
	
	public boolean isSuccess() {
		return responseCode == 1 ;
	}
	
	public ArrayList<SkinInfo> getEntries() {
		return entries;
	}
}
