/*
 * Holds small helpers: MD5 hex digests of strings, byte arrays and files, a feedback page URL
 * built from app and device details, and a scan for characters above a fixed code unit. The
 * byte-array md5 emits lowercase hex, while fileMd5 emits uppercase through HEX_DIGITS. Digests
 * from the two paths therefore compare equal only when case is ignored.
 */
package com.qihoo360.browser.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.MessageDigest;

/**
 * Md5 digest utility.
 *
 */
public class Md5Utils {
    private static final char HEX_DIGITS[] = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    /**
     * Builds a query of the form appversioncode=...&os=...&deviceName=..., URL-encoding only the
     * version name. When the package lookup throws, the version part becomes the literal
     * appversioncode=null and the URL is still returned.
     */
    public static String getFeedbackUrl(Context context) {
        String versionCodeString;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCodeString = String.valueOf(packageInfo.versionName);
            versionCodeString = "appversioncode" + "=" + URLEncoder.encode(versionCodeString);
        } catch (Exception e) {
            Log.e("Exception", "NavigationPageView.getFeedbackUrlString throw exception, message: " + e.getMessage());
            versionCodeString = "appversioncode=null";
        }
        String deviceName = android.os.Build.MODEL;
        deviceName = "deviceName" + "=" + deviceName;
        String os = android.os.Build.VERSION.RELEASE;
        os = "os" + "=" + os;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return "http://feedback.example/feedback/index?ua=aphone&" + versionCodeString + "&" + os + "&" + deviceName;
    }

    public static String md5(String s) {
        // Converts the string to bytes with the platform default charset before hashing, so
        // non-ASCII text is hashed as that charset's bytes; a null string throws.
        return md5(s.getBytes());
    }

    public static String md5(byte[] md5bytes) {
        StringBuffer md5String = new StringBuffer();
        // If MD5 cannot be created, the exception is printed and an empty string is returned
        // instead of a digest.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(md5bytes);
            byte[] digestBytes = md.digest();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 0xFF turns a negative byte into the range 0 to 255, and a one-digit
                // result gets a leading zero. So byte 0x0A becomes "0a", and each 16-byte digest
                // yields 32 characters.
                String hexString = Integer.toHexString(0xFF & digestBytes[i]);
                if (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                md5String.append(hexString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5String.toString();
    }

    @SuppressWarnings("resource")
    public static String fileMd5(String path) {
        MessageDigest m = null;
        byte[] bytes = new byte[1024];
        int n = 0;
        try {
            InputStream is = new FileInputStream(path);
            m = MessageDigest.getInstance("MD5");
            // The loop stops when read returns -1 at end of stream. Any failure, including a
            // missing file, makes the method return null.
            while ((n = is.read(bytes)) > 0) {
                m.update(bytes, 0, n);
            }
            is.close();
            return toHex(m.digest());
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] bytes) {

        StringBuilder ret = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Writes the upper nibble first, then the lower one, so byte 0xA5 becomes "A5".
            ret.append(HEX_DIGITS[(bytes[i] & 0xf0) >>> 4]);
            ret.append(HEX_DIGITS[bytes[i] & 0x0f]);
        }
        return ret.toString();
    }
    
    public static boolean hasWideChar(String value){
        boolean rst = false;
        if (value != null && value.trim().length() > 0) {
            for (int i = 0, length = value.length(); i < length; i++) {
                // Returns true at the first char whose code unit is above 0xffef; null, blank or
                // all-space input is never scanned and gives false.
                if (value.charAt(i) > 0xffef) {
                    rst = true;
                    break;
                }
            }
        }
        return rst;
    }    
}
