/*
 * Returns a per-device id, computed on first use as the MD5 hex of the telephony device id joined
 * to the Wi-Fi MAC address and stored in preferences. Later calls return the stored value; a null
 * part becomes the text "null" in the concatenation.
 */
package com.qihoo360.reader.util;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.ReaderApplication;

public class DeviceIdUtils {

    public static String getDeviceUniqueId() {
        String deviceId = AppPrefs.getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            Context context = ReaderApplication.getInstance();
            deviceId = HashUtils.md5Hex(DeviceUtils.getDeviceId(context)
                    + DeviceUtils.getMacAddress(context));
            AppPrefs.setDeviceId(deviceId);
        }
        return deviceId;
    }

}
