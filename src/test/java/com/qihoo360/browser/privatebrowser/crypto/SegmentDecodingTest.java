/*
 * Builds byte streams shaped like a server reply for DataReader over SegmentInputStream: gzip
 * segments, one wrapping EncryptOutputStream output under SegmentInputStream's key and iv, then
 * plain bytes. The first test checks that each segment and the trailing raw int read back. The
 * second checks tag-length skipping, and the cipher streams on their own.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.zip.GZIPOutputStream;

import org.junit.Test;

public class SegmentDecodingTest {

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gz = new GZIPOutputStream(out);
        gz.write(data);
        gz.close();
        return out.toByteArray();
    }

    static byte[] encrypt(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EncryptOutputStream enc = new EncryptOutputStream(out);
        // Uses the same key and iv SegmentInputStream holds, so the reading side can decrypt.
        enc.setKey(SegmentInputStream.key, SegmentInputStream.iv);
        enc.write(data, 0, data.length);
        enc.close();
        return out.toByteArray();
    }

    @Test
    public void compressedThenEncryptedSegmentsDecodeAndRawBytesFollow() throws IOException {
        byte[] header = "Status:0\r\n\r\n".getBytes();
        byte[] page = new byte[70000];
        Random r = new Random(1);
        for (int i = 0; i < page.length; i++) {
            // Random is seeded with 1, so the same 70000 bytes are built on every run.
            page[i] = (byte) (i % 300 < 200 ? 'a' + r.nextInt(3) : r.nextInt()); // mixed block kinds
        }
        byte[] gzHeader = gzip(header);
        byte[] gzPage = gzip(encrypt(page));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        out.write(gzHeader);
        out.write(gzPage);
        // Four plain bytes after the segments check that reading switches back to raw input.
        out.writeInt(0x01020304);
        out.close();
        byte[] body = raw.toByteArray();

        DataReader in = new DataReader(new SegmentInputStream(new ByteArrayInputStream(body)));
        in.begin();
        // The whole body length serves as the total for getProgress.
        in.setContentLength(body.length);
        // The first argument matches how each segment was built, 1 for the gzipped header and 2
        // for the gzipped ciphertext, followed by the decoded and encoded lengths.
        in.startSegment(1, header.length, gzHeader.length);
        assertArrayEquals(header, in.readBytes(header.length));
        in.startSegment(2, page.length, gzPage.length);
        assertArrayEquals(page, in.readBytes(page.length));
        assertEquals(0x01020304, in.readInt());
        // Progress reaches 100 once every byte of the body is consumed.
        assertEquals(100, in.getProgress());
    }

    @Test
    public void tagEndSkipsUnreadFieldsAndCipherRoundTrips() throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(raw);
        // A tag byte 64, a length 6, then six bytes of fields (a short and an int), then 100.
        out.writeByte(64);
        out.writeInt(6);
        out.writeShort(1);
        out.writeInt(2);
        out.writeByte(100);
        out.close();
        DataReader in = new DataReader(new SegmentInputStream(new ByteArrayInputStream(raw.toByteArray())));
        assertEquals(64, in.readUnsignedByte());
        assertEquals(6, in.readTagLength(64));
        assertEquals(1, in.readShort());
        // Only 2 of the 6 field bytes were read, so endTag must skip the remaining 4 for the next
        // byte to be 100.
        in.endTag();
        assertEquals(100, in.readUnsignedByte());

        // 27 bytes, a 16-byte run plus an 11-byte tail, so a length that is not a multiple of 16
        // must come back whole.
        byte[] plain = "sixteen byte blk and a tail".getBytes();
        byte[] enc = encrypt(plain);
        assertFalse(java.util.Arrays.equals(plain, enc));
        DecryptInputStream dec = new DecryptInputStream(new ByteArrayInputStream(enc));
        dec.setKey(SegmentInputStream.key, SegmentInputStream.iv);
        byte[] back = new byte[plain.length];
        // readFully throws EOFException if fewer than 27 bytes come back.
        new java.io.DataInputStream(dec).readFully(back);
        assertArrayEquals(plain, back);
    }
}
