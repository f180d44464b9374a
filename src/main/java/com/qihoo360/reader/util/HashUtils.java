/*
 * Hashing and number helpers: a rounded random integer in a range, and MD5 digests rendered as
 * lowercase hex.
 */
package com.qihoo360.reader.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtils {

    /**
     * generate a random number between min and max(inclusive min, inclusive max)
     */
    public static int randomInRange(int min, int max) {
        if (min != max) {
            // Rounding a value in [min, max) makes each endpoint half as likely as an inner value;
            // for 1..3, 1 needs a draw below 1.5 and 3 one of 2.5 or more.
            return (int)Math.round((Math.random() * (max - min) + min));
        } else {
            return min;
        }
    }

    public static String md5Hex(String data) {
        // Uses the platform default charset, so the hash depends on it for non-ASCII text.
        return md5Hex(data.getBytes());
    }

    /**
     * Returns null if MD5 is unavailable; toHex then passes the null on.
     */
    public static byte[] md5(byte[] data) {
        byte[] digest = null;
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.error(HashUtils.class, LogUtils.getStackTraceString(e));
        }

        if (messageDigest != null) {
            messageDigest.update(data);
            digest = messageDigest.digest();
        }
        return digest;
    }

    public static String md5Hex(byte[] data) {
        return toHex(md5(data));
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        String hex = "0123456789abcdef";
        for (int i = 0; i < data.length; i++) {
            // Masking removes sign extension: byte 0xAB shifts to -6, and -6 & 0x0f is 10, giving
            // 'a', then 'b' from the low nibble.
            sb.append(hex.charAt((data[i] >> 4) & 0x0f));
            sb.append(hex.charAt(data[i] & 0x0f));
        }
        return sb.toString();
    }
}
