package com.qihoo360.browser.util;

import java.io.Closeable;

/** Stream helpers. */
public class IoUtils {

    /** Closes quietly; null is ignored. */
    public static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
