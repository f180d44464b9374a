/*
 * Null-tolerant readers for org.json objects: each getter returns the value stored under a key, or
 * a fallback (empty string, 0 or a new empty JSONArray) when the object is null, the key is absent
 * or the read throws. Exceptions are logged through LogUtils and never passed to the caller.
 */
package com.qihoo360.reader.json;

import com.qihoo360.reader.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
	public static String getString(JSONObject object, String key) {
		try {
			if(object != null && object.has(key)) {
				return object.getString(key);
			}
		} catch(Exception e) {
			LogUtils.error(JsonUtils.class, LogUtils.getStackTraceString(e));
		}
		return "";
	}
	
	public static int getInt(JSONObject object, String key) {
		try {
			if(object != null && object.has(key)) {
				// A value that cannot be read as an int throws and falls through to the 0
				// fallback, so a result of 0 can mean missing, unreadable or a real zero.
				return object.getInt(key);
			}
		} catch(Exception e) {
			LogUtils.error(JsonUtils.class, LogUtils.getStackTraceString(e));
		}
		return 0;
	}
	
	public static long getLong(JSONObject object, String key) {
		try {
			if(object != null && object.has(key)) {
				return object.getLong(key);
			}
		} catch(Exception e) {
			LogUtils.error(JsonUtils.class, LogUtils.getStackTraceString(e));
		}
		return 0;
	}
	
	public static JSONArray getJsonArray(JSONObject object, String key) {
		try {
			if(object != null && object.has(key)) {
				return object.getJSONArray(key);
			}
		} catch(Exception e) {
			LogUtils.error(JsonUtils.class, LogUtils.getStackTraceString(e));
		}
		
		return new JSONArray();
	}
	
	public static boolean hasValue(JSONObject object, String key) {
		try {
			// isNull is true both for a missing key and for an explicit JSON null, so either one
			// gives false here.
			if(object != null && !object.isNull(key) && object.has(key)) {
				return true;
			}
		} catch(Exception e) {
			LogUtils.error(JsonUtils.class, LogUtils.getStackTraceString(e));
		}
		return false;
	}
}
