package com.qihoo.util;

import android.net.NetworkInfo;

/**
 * Names a connection by its access point (the extra info of a mobile connection) or its type.
 */
public class NetworkUtils {

	public static String getNetworkName(NetworkInfo info) {
		String extra = info.getExtraInfo();
		return extra != null ? extra.toLowerCase() : info.getTypeName().toLowerCase();
	}

	/** A connection through a mobile access point, by the name that getNetworkName gives. */
	public static boolean isMobileNetwork(String name) {
		return name != null && !name.equals("wifi") && !name.startsWith("\"");
	}
}
