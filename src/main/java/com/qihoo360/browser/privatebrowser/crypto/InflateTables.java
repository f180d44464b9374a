package com.qihoo360.browser.privatebrowser.crypto;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tables and helpers of InflateInputStream (deflate, RFC 1951, in a gzip wrapper, RFC 1952).
 * A lookup table is a binary tree of shorts: entries 2n and 2n+1 are the children of node n for
 * bit 0 and 1; a value of 0 or more is the next node, a negative value -(symbol + 1) a leaf.
 */
final class InflateTables {
    /** Extra bits and base length of the length symbols 257..285. */
    static final int[] lengthTable = {
        0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8, 0, 9, 0, 10, 1, 11, 1, 13, 1, 15, 1, 17,
        2, 19, 2, 23, 2, 27, 2, 31, 3, 35, 3, 43, 3, 51, 3, 59, 4, 67, 4, 83, 4, 99, 4, 115,
        5, 131, 5, 163, 5, 195, 5, 227, 0, 258 };
    /** Extra bits and base distance of the distance symbols 0..29. */
    static final int[] distTable = {
        0, 1, 0, 2, 0, 3, 0, 4, 1, 5, 1, 7, 2, 9, 2, 13, 3, 17, 3, 25, 4, 33, 4, 49,
        5, 65, 5, 97, 6, 129, 6, 193, 7, 257, 7, 385, 8, 513, 8, 769, 9, 1025, 9, 1537,
        10, 2049, 10, 3073, 11, 4097, 11, 6145, 12, 8193, 12, 12289, 13, 16385, 13, 24577 };

    /** Reads the gzip header and returns its length in bytes. */
    static int readHeaderSize(InputStream in) throws IOException {
        byte[] fixed = new byte[10];
        for (int i = 0; i < 10; i++) {
            fixed[i] = (byte) readByte(in);
        }
        if ((fixed[0] & 0xFF) != 0x1F || (fixed[1] & 0xFF) != 0x8B || fixed[2] != 8) {
            throw new IOException("not gzip");
        }
        int flags = fixed[3];
        int size = 10;
        if ((flags & 4) != 0) {
            int extra = readByte(in) | (readByte(in) << 8);
            size += 2 + extra;
            for (int i = 0; i < extra; i++) {
                readByte(in);
            }
        }
        for (int f = 8; f <= 16; f <<= 1) {
            if ((flags & f) != 0) {
                do {
                    size++;
                } while (readByte(in) != 0);
            }
        }
        if ((flags & 2) != 0) {
            size += 2;
            readByte(in);
            readByte(in);
        }
        return size;
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("truncated gzip header");
        }
        return b;
    }

    /** Reads one symbol from the low end of the bit buffer bits = {bits, count}. */
    static int decodeSymbol(long[] bits, short[] table) throws IOException {
        int node = 0;
        while (true) {
            if (bits[1] <= 0) {
                throw new IOException("truncated deflate data");
            }
            int bit = (int) (bits[0] & 1);
            bits[0] >>>= 1;
            bits[1]--;
            int next = table[2 * node + bit];
            if (next < 0) {
                return -next - 1;
            }
            if (next == 0) {
                throw new IOException("bad deflate code");
            }
            node = next;
        }
    }

    /** The fixed codes of block type 1, bit-reversed. */
    static void buildCodes(int[] litCodes, byte[] litLengths, int[] distCodes, byte[] distLengths) {
        for (int i = 0; i < litLengths.length; i++) {
            litLengths[i] = (byte) (i < 144 ? 8 : i < 256 ? 9 : i < 280 ? 7 : 8);
        }
        for (int i = 0; i < distLengths.length; i++) {
            distLengths[i] = 5;
        }
        buildCodes(litCodes, litLengths);
        assignCodes(litCodes, litLengths);
        buildCodes(distCodes, distLengths);
        assignCodes(distCodes, distLengths);
    }

    /** Canonical Huffman codes for the given lengths. */
    static void buildCodes(int[] codes, byte[] lengths) {
        int[] count = new int[16];
        for (byte l : lengths) {
            count[l]++;
        }
        count[0] = 0;
        int[] next = new int[16];
        int code = 0;
        for (int bits = 1; bits < 16; bits++) {
            code = (code + count[bits - 1]) << 1;
            next[bits] = code;
        }
        for (int i = 0; i < lengths.length; i++) {
            if (lengths[i] != 0) {
                codes[i] = next[lengths[i]]++;
            }
        }
    }

    /** Reverses each code's bits, as deflate sends codes from their first bit on. */
    static void assignCodes(int[] codes, byte[] lengths) {
        for (int i = 0; i < lengths.length; i++) {
            codes[i] = Integer.reverse(codes[i]) >>> (32 - Math.max(1, (int) lengths[i]));
        }
    }

    static void buildLookup(int[] codes, byte[] lengths, int[] symbols, short[] table) {
        java.util.Arrays.fill(table, (short) 0);
        int nodes = 1;
        for (int i = 0; i < lengths.length; i++) {
            int node = 0;
            for (int b = 0; b < lengths[i]; b++) {
                int slot = 2 * node + ((codes[i] >>> b) & 1);
                if (b == lengths[i] - 1) {
                    table[slot] = (short) -(symbols[i] + 1);
                } else {
                    if (table[slot] == 0) {
                        table[slot] = (short) nodes++;
                    }
                    node = table[slot];
                }
            }
        }
    }

    /** CRC-32 of gzip, the table filled on first use. */
    static int updateChecksum(int[] table, int crc, byte[] buf, int off, int len) {
        if (table[1] == 0) {
            for (int n = 0; n < 256; n++) {
                int c = n;
                for (int k = 0; k < 8; k++) {
                    c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
                }
                table[n] = c;
            }
        }
        int c = ~crc;
        for (int i = off; i < off + len; i++) {
            c = table[(c ^ buf[i]) & 0xFF] ^ (c >>> 8);
        }
        return ~c;
    }
}
