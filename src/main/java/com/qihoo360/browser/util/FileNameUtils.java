package com.qihoo360.browser.util;

/**
 * Checks a download's file name before it is saved.
 */
public class FileNameUtils {

    /** Empty names and names holding a character that file systems refuse are invalid. */
    public static boolean isInvalidFileName(String name) {
        return name == null || name.trim().length() == 0 || name.matches(".*[\\\\/:*?\"<>|].*");
    }
}
