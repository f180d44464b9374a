/*
 * Turns a password into key material. The password bytes and a fixed string are hashed, and the
 * digest is re-hashed 1000 times. When useSalt is set, the password and fixed string are then
 * encrypted, with digest bytes 0-7 as key and 8-15 as IV. getKey returns the first 16 bytes of the
 * result and getIv the last 8.
 */
package com.qihoo360.browser.privatebrowser.crypto;

public final class KeyDerivation {
    byte[] key;
    /**
     * Static and public, so a change affects every instance created afterwards.
     */
    public static boolean useSalt = true;

    public KeyDerivation( String password ) {
        // getBytes uses the platform default charset, so the same text can give different keys
        // under different platform settings.
        this( password.getBytes() );
    }

    public KeyDerivation( byte[] password ) {
        deriveKey( password );
    }

    private void deriveKey( byte[] password ) {
        HashAccumulator hash = new HashAccumulator();

        hash.update( password );
        hash.update( "SALT_PLACEHOLDER".getBytes() );
        key = hash.digest();
        for ( int i=0; i < 1000; i++ ) {
            hash.update( key );
            key = hash.digest();
        }

        if ( useSalt ) {
            EncryptCipher cipher = new EncryptCipher();
            byte[] k = new byte[8];
            byte[] iv = new byte[8];
            System.arraycopy( key, 0, k, 0, 8 );
            System.arraycopy( key, 8, iv, 0, 8 );
            cipher.setKey( k, iv );
            byte[] s = new byte[ password.length + "SALT_PLACEHOLDER".length() ];
            System.arraycopy( password, 0, s, 0, password.length );
            System.arraycopy( "SALT_PLACEHOLDER".getBytes(), 0, s, password.length, s.length - password.length );
            key = cipher.encrypt( s );
        }
    }

    /**
     * Needs at least 16 bytes in key; callers get copies, so the stored key cannot be changed
     * through them.
     */
    public byte[] getKey() {
        byte[] k = new byte[16];
        System.arraycopy( key, 0, k, 0, 16 );
        return k;
    }

    public byte[] getIv() {
        byte[] k = new byte[8];
        System.arraycopy( key, key.length - 8, k, 0, 8 );
        return k;
    }
}
