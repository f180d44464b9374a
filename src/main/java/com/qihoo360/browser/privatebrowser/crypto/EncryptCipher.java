/*
 * Encrypts a byte range in one shot. Each call resets the base state and then runs process in mode
 * 1, so nothing carries over between calls. A null array yields an empty result.
 */
package com.qihoo360.browser.privatebrowser.crypto;

public final class EncryptCipher
extends CipherBase
{
    @Override
    public void reset() {
        super.reset();
    }

    public byte[] encrypt( byte[] buffer ) {
        return ( buffer == null ) ? new byte[0] : encrypt( buffer, 0, buffer.length );
    }

    public byte[] encrypt( byte[] buffer, int offset, int length ) {
        byte[] enc;
        if ( buffer == null )
            enc = new byte[0];
        else {
            reset();
            enc = process( buffer, offset, length, (short) 1 );
        }
        return enc;
    }

}
