/*
 * Mixed helpers around logging and app state. Every debug and error overload ends in the
 * two-string form, which writes to the Android log only when BuildFlags.DEBUG is set. Also
 * linkifies text into a TextView, turns a stack trace into a string, compares stored orientations,
 * checks that a string parses as a JSON object, returns a screen size for the current orientation
 * and copies a file.
 */
package com.qihoo360.reader.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.TextView;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.BuildFlags;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

public class LogUtils {

    public static CharSequence setLinkifiedText(Context context, CharSequence cs, int start, int end,
                                                OnLinkClickListener listener, TextView tv) {
        // context, start and end are not read here.
        CharSequence csText = TextLinkifier.linkify(listener, cs);
        // Links are clickable only with LinkMovementMethod, so it is set only when linkify
        // produced spans.
        if (csText instanceof Spannable) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return csText;
    }

    public static String getStackTraceString(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        tr.printStackTrace(pw);
        pw.flush();
        sw.flush();
        return sw.toString();
    }

    public static void debug(Class<?> klass, String message) {
        debug(klass.getSimpleName(), message);
    }

    /**
     * The format is applied before the DEBUG check, so formatting costs are paid in release builds
     * too.
     */
    public static void debug(Class<?> klass, String format, Object... args) {
        debug(klass.getSimpleName(), String.format(format, args));
    }

    public static void debug(String tag, String msg) {
        if (BuildFlags.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String format, Object... args) {
        debug(tag, String.format(format, args));
    }

    /**
     * True whenever the orientation stored now differs from the last stored one.
     */
    public static boolean isConfigChanged(Context context) {
        final int orientation = AppPrefs.getOrientation();
        final int lastOrientation = AppPrefs.getLastOrientation();
        if (orientation == lastOrientation) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only a JSON object passes; a valid array such as "[1]" returns false and logs the exception.
     */
    public static boolean isValidJson(String json) {
        boolean isValidJson = true;
        try {
            JSONObject jsonObject = new JSONObject(json);
        } catch (Exception e) {
            isValidJson = false;
            LogUtils.error(LogUtils.class, LogUtils.getStackTraceString(e));
        }

        return isValidJson;
    }

    public static int getOrientationSize(Context context) {
        Resources appRes = context.getResources();
        DisplayMetrics dm = appRes.getDisplayMetrics();
        int orientation = appRes.getConfiguration().orientation;
        // Width in portrait and height otherwise, so in portrait and landscape it gives the
        // screen's short side.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return dm.widthPixels;
        }
        return dm.heightPixels;
    }

    public static void error(Class<?> klass, String message) {
        error(klass.getSimpleName(), message);
    }

    public static void error(Class<?> klass, String format, Object... args) {
        error(klass.getSimpleName(), String.format(format, args));
    }

    public static void error(String tag, String msg) {
        if (BuildFlags.DEBUG) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String format, Object... args) {
        error(tag, String.format(format, args));
    }

    /**
     * Returns false if the source is missing or any exception occurs; an existing destination is
     * overwritten, not appended.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        boolean ok = false;
        try {
            int byteread = 0;
            File oldfile = new File(oldPath);
            if (oldfile.exists()) {
                InputStream inStream = new FileInputStream(oldPath);
                try {
                    FileOutputStream fs = new FileOutputStream(newPath, false);
                    try {
                        byte[] buffer = new byte[4098];
                        // Reading stops at end of stream; an empty source yields an empty
                        // destination and true.
                        while ((byteread = inStream.read(buffer)) > 0) {
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
                // Set only after both streams have closed without error.
                ok = true;
            }
        } catch (Exception e) {
            ok = false;
            LogUtils.error(LogUtils.class, LogUtils.getStackTraceString(e));
        }
        return ok;

    }

}
