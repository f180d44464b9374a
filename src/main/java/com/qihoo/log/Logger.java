/*
 * Thin static wrappers over android.util.Log; log and info both write at info level, and
 * debugError logs at debug level with the throwable's stack trace.
 */
package com.qihoo.log;

import android.util.Log;

/**
 * The app's log: each level writes to android.util.Log under the caller's tag.
 */
public final class Logger {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so Log always gets a string.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugError(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
