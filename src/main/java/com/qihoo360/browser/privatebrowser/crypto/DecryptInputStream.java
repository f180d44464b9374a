/*
 * Decrypts bytes pulled from a wrapped stream with a ChainedCipher in mode 2 and gives callers
 * plaintext in any read size. Raw bytes are read into a scratch array and replaced there by the
 * cipher output. Plaintext beyond what the caller asked for is kept in pending for the next read
 * or skip. The cipher holds back the last block until the source reports end of stream; doFinal
 * then supplies it.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import java.io.IOException;
import java.io.InputStream;

public class DecryptInputStream extends InputStream
{
    private ChainedCipher cipher;
    private InputStream source;
    /**
     * pending holds plaintext that is decrypted but not yet returned; pendingPos is the next byte
     * to hand out, or -1 when nothing is pending.
     */
    private byte[] pending;
    private int pendingPos;
    private boolean eof;
    
    public DecryptInputStream( InputStream in ) {
        source = in;
        cipher = new ChainedCipher( (short) 2 );
        pending = null;
        pendingPos = -1;
        eof = false;
    }

    /**
     * Reads up to len raw bytes into b, overwrites the front of that range with the plaintext from
     * update and returns its length. That length can be 0 while the cipher holds input back. When
     * the source reaches end of stream, it returns the doFinal bytes once, and -1 on every later
     * call.
     */
    private int readDecrypted( final byte[] b, final int off, final int len )
    throws IOException {
        int readLen = 0;

        if ( eof ) {
            readLen = -1;
        } else {
            int rawLen = source.read( b, off, len );
            // A zero-byte source read is passed through without touching the cipher.
            if ( rawLen == 0 ) {
                readLen = 0;
            } else {
                eof = (rawLen == -1);
                byte[] plain;
                if ( eof ) {
                    plain = cipher.doFinal();
                } else {
                    plain = cipher.update( b, off, rawLen );
                }
                if ( plain != null && plain.length > 0 ) {
                    readLen += plain.length;
                    System.arraycopy( plain, 0, b, off, plain.length );
                }
            }
        }

        return readLen;
    }

    public void setKey( byte[] key, byte[] iv ) {
        cipher.setKey( key, iv );
    }

    @Override
    public void close()
    throws IOException {
        // Only the source is closed; the cipher and any pending plaintext are left untouched.
        source.close();
    }

    @Override
    public boolean markSupported() {
        return false;
    }

    @Override
    public int read()
    throws IOException {
        byte[] one = new byte[1];
        int count = read( one, 0, 1 );
        // Masks to 0..255 so that a decrypted 0xFF byte is not mistaken for end of stream.
        return (count == -1) ? count : (one[0] & 0x000000FF);
    }

    @Override
    public int read( byte[] b )
    throws IOException {
        if ( b == null )
            throw new IOException();
        return read( b, 0, b.length );
    }

    @Override
    public int read( byte[] b, int off, int len )
    throws IOException
    {
        if ( b != null ) {
            if ( len == 0 )
                return 0;
        } else {
            throw new IOException();
        }

        int readLen = 0;

        // Leftover plaintext is served first; when it covers the whole request, the source is not
        // touched at all.
        if ( pendingPos >= 0 ) {
            if ( len <= (pending.length - pendingPos) ) {
                System.arraycopy( pending, pendingPos, b, off, len );
                pendingPos += len;
                if ( pendingPos == pending.length ) {
                    pendingPos = -1;
                    pending = null;
                }
                return len;
            }
            System.arraycopy( pending, pendingPos, b, off, pending.length - pendingPos );
            len -= pending.length - pendingPos;
            off += pending.length - pendingPos;
            readLen += pending.length - pendingPos;
            pendingPos = -1;
            pending = null;
        }

        do {
            // Asks for the next multiple of 16 above len, e.g. 10 gives 16 and 16 gives 32, so at
            // least len bytes can come back even with one block held.
            int bufLen = (len / 16 + 1) * 16;
            byte[] buf = new byte[bufLen];

            int rawLen = readDecrypted( buf, 0, buf.length );
            // -1 comes only after the final block has been delivered; bytes already copied in this
            // call are returned before end of stream is reported.
            if ( rawLen == -1 ) {
                return readLen > 0 ? readLen : -1;
            } else if ( rawLen == 0 ) {
                // The cipher kept everything back or the source gave nothing, so another chunk is
                // read.
                continue;
            }

            // A full buffer of plaintext is longer than len, so the extra bytes go to pending.
            if ( rawLen == buf.length ) {
                System.arraycopy( buf, 0, b, off, len );
                readLen += len;
                rawLen -= len;
                pending = new byte[rawLen];
                System.arraycopy( buf, len, pending, 0, rawLen );
                pendingPos = 0;
            } else {
                // After doFinal this is the last output, so whatever does not fit is parked in
                // pending rather than dropped.
                if ( eof ) {
                    int toCopy = rawLen <= len ? rawLen : len;
                    System.arraycopy( buf, 0, b, off, toCopy );
                    readLen += toCopy;
                    if ( toCopy < rawLen ) {
                        pending = new byte[rawLen - toCopy];
                        System.arraycopy( buf, toCopy, pending, 0, rawLen - toCopy );
                        pendingPos = 0;
                    }
                } else {
                    if ( rawLen >= len ) {
                        System.arraycopy( buf, 0, b, off, len );
                        readLen += len;
                        if ( rawLen > len ) {
                            pending = new byte[rawLen-len];
                            System.arraycopy( buf, len, pending, 0, rawLen - len );
                            pendingPos = 0;
                        }
                    } else {
                        // not enough decrypted yet, get more bytes from source
                        System.arraycopy( buf, 0, b, off, rawLen );
                        // Partial output is kept and the request shrinks; e.g. asking for 40 and
                        // getting 32 leaves 8 to fetch in the next pass.
                        off += rawLen;
                        readLen += rawLen;
                        len -= rawLen;
                        continue;
                    }
                }
            }
            
            break;
        } while ( true );

        return readLen;
    }

    @Override
    public long skip( long n )
    throws IOException {
        long skip = 0;
        byte[] buf = null;

        // Pending plaintext is skipped without reading; any remainder is then skipped by reading
        // and discarding.
        if ( pendingPos >= 0 ) {
            if ( n <= ( pending.length - pendingPos )) {
                pendingPos += n;
                if ( pendingPos == pending.length ) {
                    pendingPos = -1;
                    pending = null;
                }
                return n;
            } else {
                skip += pending.length - pendingPos;
                n -= (pending.length - pendingPos);
                pendingPos = -1;
                pending = null;
            }
        }

        // Makes n / 4096 full-chunk reads, then one read of n % 4096 bytes; e.g. n = 5000 gives
        // one 4096-byte read and one 904-byte read. A read shorter than asked is counted as it is,
        // so the total can come out below n.
        for ( int i=0; i < (n / 4096); i++ ) {
            if ( buf == null )
                buf = new byte[4096];
            int numRead = read( buf, 0, 4096 );
            if ( numRead != -1 ) {
                skip += numRead;
            } else {
                return skip;
            }
        }
        
        if ( skip != n ) {
            byte[] buf2 = ( buf != null ) ? buf : new byte[(int)(n % 4096)];
            int numRead = read( buf2, 0, (int)(n % 4096));
            if ( numRead != -1 )
                skip += numRead;
        }

        return skip;
    }

}
