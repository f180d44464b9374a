package com.qihoo.util;

import android.net.NetworkInfo;

/**
 * Names a connection by its access point (the extra info of a mobile connection) or its type.
 */
public class NetworkUtils {

	public static String getNetworkName(NetworkInfo info) {
		String name = info.getExtraInfo() != null ? info.getExtraInfo() : info.getTypeName();
		return name != null ? name.toLowerCase() : null;
	}

	/** A connection through a mobile access point, by the name that getNetworkName gives. */
	public static boolean isMobileNetwork(String name) {
		return name != null && !name.equals("wifi") && !name.startsWith("\"");
	}
}
