/*
 * Pairs a start and end index, both zero at first, with the CipherBase that owns them.
 */
package com.qihoo360.browser.privatebrowser.crypto;

class CipherBlockState
{
    final CipherBase owner;
    int start;
    int end;
    CipherBlockState( CipherBase owner ) {
        this.owner = owner;
        this.start = 0;
        this.end = 0;
    }
}
