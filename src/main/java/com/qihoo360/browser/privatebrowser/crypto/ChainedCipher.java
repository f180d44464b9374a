/*
 * Buffers input for a block cipher so that update hands processBlocks only whole 16-byte blocks
 * and always holds back a final 1 to 16 bytes, which doFinal passes to finishBlock. The mode
 * chosen at construction is passed to both calls. The streams in this package use mode 1 when
 * encrypting and mode 2 when decrypting. Calls go: update any number of times, then doFinal. An
 * update after doFinal resets the cipher state before it processes new input.
 */
package com.qihoo360.browser.privatebrowser.crypto;

public final class ChainedCipher
extends CipherBase
{
    private short mode;
    private byte[] buffer;
    private long processed;
    private boolean finalized;
    
    public ChainedCipher( short mode ) {
        // Only 1 and 2 are kept; any other value becomes 0.
        if ( mode == 1 ) {
            this.mode = 1;
        } else if ( mode == 2 ) {
            this.mode = 2;
        } else {
            this.mode = 0;
        }
        buffer = null;
        processed = 0;
        finalized = false;
    }

    @Override
    public void reset() {
        super.reset();
        buffer = null;
        processed = 0;
        finalized = false;
    }

    public byte[] encrypt( byte[] buffer ) {
        return update( buffer, 0, buffer.length );
    }

    public byte[] update( byte[] buffer, int offset, int length ) {
        byte[] encrypted;
        if ( buffer == null || length == 0 ) {
            encrypted = new byte[0];
        } else {
            // A finished cipher starts a new message: reset drops the held bytes and the base
            // state before this input is processed.
            if ( finalized )
                reset();
            processed += length;
            int currentBufLen = length;
            if ( this.buffer != null && this.buffer.length > 0 )
                currentBufLen += this.buffer.length;
            // A total of up to 16 bytes is only held, because the last block must stay back for
            // doFinal; nothing is returned yet.
            if ( currentBufLen <= 16 ) {
                // buffer again
                byte[] extendedBuf = new byte[currentBufLen];
                if ( this.buffer != null && this.buffer.length > 0 ) {
                    System.arraycopy( this.buffer, 0, extendedBuf, 0, this.buffer.length );
                    System.arraycopy( buffer, offset, extendedBuf, this.buffer.length, length );
                } else {
                    System.arraycopy( buffer, offset, extendedBuf, 0, length );
                }
                this.buffer = extendedBuf;
                encrypted = new byte[0];
            } else {
                // Splits off the tail to hold back, which is a full block when the total is a
                // multiple of 16. Example: 10 held plus 10 new gives 20, so 16 bytes are processed
                // and 4 are held; 16 held plus 16 new processes 16 and holds 16.
                int lastBlockLen = currentBufLen % 16;
                if ( lastBlockLen == 0 )
                    lastBlockLen = 16;
                currentBufLen -= lastBlockLen;
                encrypted = new byte[currentBufLen];
                byte[] lastBlock = new byte[lastBlockLen];
                // Held bytes go in front of the new ones. At most 16 are held and the processed
                // part is at least 16 bytes, so they always fit.
                if ( this.buffer != null && this.buffer.length > 0 ) {
                    System.arraycopy( this.buffer, 0, encrypted, 0, this.buffer.length );
                    System.arraycopy( buffer, offset, encrypted, this.buffer.length, currentBufLen - this.buffer.length );
                    if ( lastBlockLen > 0 )
                        System.arraycopy( buffer, offset + currentBufLen - this.buffer.length, lastBlock, 0, lastBlockLen );
                } else {
                    System.arraycopy( buffer, offset, encrypted, 0, currentBufLen );
                    if ( lastBlockLen > 0 )
                        System.arraycopy( buffer, offset + currentBufLen, lastBlock, 0, lastBlockLen );
                }
                this.buffer = lastBlock;
                // The array passed to processBlocks is the one returned to the caller.
                processBlocks( encrypted, mode );
            }
        }
        return encrypted;
    }

    public byte[] doFinal() {
        byte[] last;
        // Returns an empty array when nothing is held or doFinal already ran, so a second call
        // adds no output.
        if ( finalized || buffer == null || buffer.length == 0 ) {
            last = new byte[0];
        } else {
            last = finishBlock( buffer, mode );
            finalized = true;
            buffer = null;
            processed = 0;
        }
        return last;
    }

}
