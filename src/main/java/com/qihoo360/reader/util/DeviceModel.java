/*
 * Tells whether the build model is exactly "M9".
 */
package com.qihoo360.reader.util;

import android.os.Build;

public class DeviceModel {

    public static final boolean isM9Device() {
        return Build.MODEL.equals("M9");
    }
}
