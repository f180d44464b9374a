package com.qihoo360.browser.privatebrowser.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The digest of the page protocol's key derivation: MD5 over the bytes given to update() since
 * the last digest().
 */
final class HashAccumulator {
    private final MessageDigest md;

    HashAccumulator() {
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void update(byte[] data) {
        md.update(data);
    }

    byte[] digest() {
        return md.digest();
    }
}
