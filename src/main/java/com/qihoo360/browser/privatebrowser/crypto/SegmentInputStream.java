/*
 * Reads a raw stream in segments. Each segment is either passed through or, via configure, routed
 * through decompression and optionally decryption, using a key and IV derived once at class load.
 * consumed counts bytes returned; once it reaches the switch point set by configure, reads go back
 * to the raw stream. length caps the total and drives bytesLeft and progressPercent.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import java.io.IOException;
import java.io.InputStream;

public class SegmentInputStream
extends InputStream
{
    private InputStream rawInput;
    private InputStream currentInput;
    private InflateInputStream inflateStream;
    private DecryptInputStream decryptStream;
    /**
     * Counts read() calls, including one that returns -1 from the current stream.
     */
    private int consumed;
    private int length = Integer.MAX_VALUE;
    private int switchAt;
    private boolean switchPending;
    private int markLimit;
    /**
     * Derived once from a fixed password when the class loads and shared by every instance.
     */
    public static byte[] key;
    public static byte[] iv;
    static {
        KeyDerivation keyDeriv = new KeyDerivation( "PASSWORD_PLACEHOLDER" );
        key = keyDeriv.getKey();
        iv = keyDeriv.getIv();
    }

    public SegmentInputStream( InputStream rawStream ) {
        rawInput = rawStream;
        currentInput = rawStream;
    }

    public int bytesToMark() {
        return (markLimit - consumed);
    }

    public void setMark( int length ) {
        markLimit = consumed + length;
    }

    /**
     * The switch point lies compressedLength bytes beyond the current count. Type 1 wraps the
     * current stream in an InflateInputStream; type 2 and above also decrypt that stream's output.
     * Type 0 or below returns to the raw stream. For types 1 and up, length grows by
     * compressedLength minus uncompressedLength.
     */
    public void configure( int encryptionType, int compressedLength, int uncompressedLength ) {
        switchAt = consumed + compressedLength;
        switchPending = true;
        if ( encryptionType >= 1 ) {
            try {
                inflateStream = new InflateInputStream( currentInput, 1, true );
                inflateStream.setInputLimit( uncompressedLength );
                currentInput = inflateStream;
                if ( encryptionType >= 2 ) {
                    decryptStream = new DecryptInputStream( currentInput );
                    decryptStream.setKey( key, iv );
                    currentInput = decryptStream;
                }
                length += compressedLength - uncompressedLength;
            } catch ( IOException e ) {
                // Construction errors are rethrown unchecked, so configure declares no
                // IOException.
                throw new IllegalStateException( e );
            }
        } else {
            currentInput = rawInput;
        }
    }

    public void resetCounter() {
        consumed = 0;
    }

    public void setLength( int length ) {
        this.length = length;
    }

    public int progressPercent() {
        // Example: consumed 50 with length 200 gives 25. Before setLength is called, length is
        // Integer.MAX_VALUE, so the result stays near 0.
        return consumed * 100 / length;
    }

    @Override
    public void close()
    throws IOException {
        if ( decryptStream != null ) {
            decryptStream.close();
            decryptStream = null;
        }
        if ( inflateStream != null ) {
            inflateStream.close();
            inflateStream = null;
        }
        if ( rawInput != null ) {
            rawInput.close();
            rawInput = null;
        }
        currentInput = null;
    }

    public int bytesLeft() {
        return (length - consumed);
    }

    @Override
    public int read()
    throws IOException {
        int one;
        if ( consumed < length ) {
            one = currentInput.read();
            consumed++;
            // After the configured byte count, later reads come from the raw stream again.
            if ( switchPending && consumed >= switchAt ) {
                switchPending = false;
                currentInput = rawInput;
            }
        } else {
            one = -1;
        }
        return one;
    }

    @Override
    public long skip( long n )
    throws IOException {
        int result = 0;
        // Skips one byte per read() call, so it stops early only at end of data or at the length
        // cap.
        for ( int i=0; i < n; i++ ) {
            if ( read() < 0 ) {
                break;
            }
            result++;
        }
        return result;
    }

}
