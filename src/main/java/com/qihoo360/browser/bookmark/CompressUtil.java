/*
 * Wraps java.util.zip for the bookmark sync format. deflate compresses a whole stream into a zlib
 * byte array, and inflateTo decompresses a stream into a destination. intToBytes gives the four
 * little-endian length bytes that callers put ahead of deflated data, and md5Hex hashes such a
 * payload.
 */
package com.qihoo360.browser.bookmark;

import com.qihoo360.browser.util.Md5Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class CompressUtil {

    public static int inflateTo(InputStream src, OutputStream dest)
            throws IOException {
        int cutByte = 0;
        int total = 0;
        Inflater inf = new Inflater();
        InflaterInputStream inflater = new InflaterInputStream(src, inf);
        try {
            byte[] buffer = new byte[1024];
            while ((cutByte = inflater.read(buffer, 0, 1024)) > 0) {
                dest.write(buffer, 0, cutByte);
                total += cutByte;
            }
        } finally {
            inf.end();
            // The Inflater is ended even when reading fails, freeing its native memory; dest is
            // closed here too, so callers must not write to it afterwards.
            dest.close();
        }
        return total;
    }

    public static String md5Hex(byte[] b){
        return Md5Utils.md5(b);
    }

    public static final byte[] deflate(InputStream source) throws IOException {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DeflaterOutputStream dos = new DeflaterOutputStream(baos);
        final byte[] buffer = new byte[1024];
        int len;
        while ((len = source.read(buffer)) != -1) {
            dos.write(buffer, 0, len);
        }
        dos.flush();
        // close finishes the deflater so the zlib trailer is in baos before toByteArray copies it
        // out.
        dos.close();
        return baos.toByteArray();
    }

    public static final int[] intToBytes(int i) {
        int[] erg = new int[4];
        // Lowest byte first: 0x01020304 gives {4, 3, 2, 1}; callers cast each element to byte.
        erg[0] = i & 0xff;
        erg[1] = (i >> 8) & 0xff;
        erg[2] = (i >> 16) & 0xff;
        erg[3] = (i >> 24) & 0xff;
        return erg;
    }
}
