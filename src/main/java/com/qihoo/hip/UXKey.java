/*
 * Wraps an integer id as its decimal string for use as a key. When debugChecks is set, a static
 * set shared by all instances records each key. Construction then throws on a key seen before or
 * on an empty memo.
 */
package com.qihoo.hip;

import android.text.TextUtils;

import java.util.HashSet;

public class UXKey {
    private static HashSet keys = null;
    private static boolean debugChecks = false;

    private String key = "";

    public UXKey(int key, String memo) {
        this.key = Integer.toString(key);

        if (debugChecks) {
            if (keys == null) {
                keys = new HashSet();
            }

            if (keys.add(this.key) == false) {
                throw new RuntimeException("UXKeySet found duplicate at key:"
                        + this.key);
            }

            if (TextUtils.isEmpty(memo)) {
                throw new RuntimeException("UXKey found empty memo at key:"
                        + this.key);
            }
        }
    }

    public String getKey() {
        return key;
    }
}
