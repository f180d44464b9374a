/*
 * Encrypts everything written with a ChainedCipher in mode 1 and forwards the whole-block output
 * to the target stream. The cipher holds back the last block, so that tail reaches the target only
 * in finish, which close also calls. After finish, every write and a second finish throw
 * IOException.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import java.io.IOException;
import java.io.OutputStream;

public class EncryptOutputStream extends OutputStream {
    private ChainedCipher cipher;
    private OutputStream target;
    private boolean finished;
    private long bytesWritten;

    public EncryptOutputStream( OutputStream out ) {
        this.finished = false;
        this.target = out;
        cipher = new ChainedCipher( (short) 1 );
        bytesWritten = 0;
    }

    public void finish()
    throws IOException {
        if ( finished )
            throw new IOException();

        // Writes the held-back final block, then flushes the target and marks the stream finished;
        // until this runs, the last 1 to 16 bytes never reach the target.
        byte[] last = cipher.doFinal();
        if ( last != null && last.length > 0 ) {
            bytesWritten += last.length;
            target.write( last );
        }
        target.flush();
        finished = true;
    }

    public void setKey( byte[] key, byte[] iv ) {
        cipher.setKey( key, iv );
    }

    @Override
    public void close()
    throws IOException {
        // Close finishes first, so the held-back tail is written before the target is closed.
        if ( !finished )
            finish();
        target.close();
    }

    @Override
    public void flush()
    throws IOException {
        target.flush();
    }

    @Override
    public void write( int oneByte )
    throws IOException {
        if ( finished )
            throw new IOException();

        // Keeps the low 8 bits of the int, as OutputStream.write(int) specifies.
        byte[] one = new byte[] { (byte) ( oneByte & 0x000000FF ) };
        write( one );
    }

    @Override
    public void write( byte[] buffer )
    throws IOException {
        if ( finished )
            throw new IOException();
        if ( buffer == null )
            throw new IOException();
        else if ( buffer.length == 0 )
            return;
        // The result may be empty when the cipher has only buffered the bytes.
        byte[] encrypted = cipher.encrypt( buffer );
        if ( encrypted != null && encrypted.length > 0 ) {
            bytesWritten += encrypted.length;
            target.write( encrypted );
        }
    }

    @Override
    public void write( byte[] buffer, int offset, int length )
    throws IOException {
        if ( finished )
            throw new IOException();
        if ( buffer == null )
            throw new IOException();
        else if ( length == 0 )
            return;
        byte[] encrypted = cipher.update( buffer, offset, length );
        if ( encrypted != null && encrypted.length > 0 ) {
            bytesWritten += encrypted.length;
            target.write( encrypted );
        }
    }

}
