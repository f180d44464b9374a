/*
 * Decompresses a DEFLATE stream (stored, fixed-Huffman and dynamic-Huffman blocks) pulled from a
 * wrapped InputStream and serves it through the usual read calls. Reads take bytes from outBuf;
 * when it runs low, decodeBlocks compacts it and decodes until about 300 bytes of room remain.
 * Decoding uses the bit buffer filled by refillBits, the Huffman lookup tables built by
 * readBlockHeader and a 32 KiB window for back-references. After the last block it reads a 4-byte
 * checksum and a 4-byte length, low byte first. It throws IOException unless the length matches
 * the output, and the checksum too when checking is enabled.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import java.io.IOException;
import java.io.InputStream;

public class InflateInputStream
extends InputStream
{
    // key state
    private boolean checkEnabled;
    /**
     * Only the value 1 has an effect: it makes the constructor read headerSize.
     */
    private int wrapperType;
    /**
     * Subtracted from the limit passed to setInputLimit.
     */
    private int headerSize;
    private int bufferSize;
    /**
     * Count of bytes produced so far, kept modulo 2^32 to match the 32-bit length in the trailer.
     */
    private long totalOut;

    // output stage
    private int[] checksumTable = new int[256];
    private int checksum;
    /**
     * Holds the last 32768 output bytes circularly for back-references; every index into it is
     * masked with 0x7FFF.
     */
    private byte[] window = new byte[32768];
    private int windowPos = 0;
    /**
     * outPos is the next byte to return and outLimit the end of decoded data. outStart marks where
     * output of the current decodeBlocks call begins, so only that part is added to totalOut and
     * the checksum.
     */
    byte[] outBuf;
    int outPos = 0;
    int outStart = 0;
    int outLimit = 0;
    private boolean crcMatched;
    
    // decompression stage
    private int blockType;
    /**
     * Bytes of the current stored block not yet copied out.
     */
    private int storedLength;
    /**
     * Compressed bytes still allowed to be read from input; refillBits and stored-block reads
     * never ask for more than this.
     */
    private int inputLimit;
    private boolean lastBlock;
    /**
     * bits[0] holds unread input bits, next bit lowest; bits[1] counts how many of them are valid.
     */
    long[] bits = new long[2];
    /**
     * Lookup tables filled by InflateTables.buildLookup for the current block and read through
     * decodeSymbol.
     */
    short[] litLenTable;
    short[] distTable;
    
    // input stage
    private InputStream input;
    private boolean inputEof;
    /**
     * Scratch space for refillBits, which reads at most 7 bytes per call.
     */
    byte[] byteBuf = new byte[8];
    
    // internal state
    private static final byte STATE_UNKNOWN = 0;
    private static final byte STATE_HEADER = 1;
    private static final byte STATE_START_BLOCK = 2;
    /**
     * 0 expects a block header, 1 is inside a block, 2 means the last block ended and the trailer
     * is due, and 3 (STATE_START_BLOCK+1) means the trailer has been checked and nothing more is
     * decoded.
     */
    private byte state;
    
    public InflateInputStream( InputStream in, int wrapper, boolean check )
    throws IOException {
        this( in, 1024, wrapper, check );
    }

    public InflateInputStream( InputStream in, int bufferSize, int wrapper, boolean check )
    throws IOException {
        input = in;
        inputEof = false;
        state = STATE_UNKNOWN;
        this.checkEnabled = check;
        this.wrapperType = wrapper;
        bits = new long[2];
        litLenTable = new short[1152];
        distTable = new short[128];
        this.bufferSize = bufferSize;
        // The 300 bytes of slack beyond bufferSize let one decode step finish without a bounds
        // check, since a back-reference is at most 258 bytes and decoding stops once 300 or fewer
        // bytes are free.
        outBuf = new byte[bufferSize + 300];
        if ( this.wrapperType == 1 ) {
            headerSize = InflateTables.readHeaderSize( in );
        }
        checksum = 0;
    }

    /**
     * Takes the lowest count bits from the bit buffer, refilling once if fewer are held. Example:
     * bits[0] = 0b1011 with bits[1] = 4, so readBits(2) returns 3 and leaves 0b10 with 2 bits. A
     * count of 0 returns 0 without touching the buffer.
     */
    private int readBits( long count )
    throws IOException {
        int val = 0;

        if ( count != 0 ) {
            if ( bits[1] < count )
                refillBits();
            val = (int) ( bits[0] & ( (1 << (int)count) - 1 ));
            bits[0] >>>= (int) count;
            bits[1] -= count;
        }

        return val;
    }

    /**
     * Decodes as much as fits into outBuf, after moving the unread bytes to the front so that
     * outPos becomes 0. Each pass of the loop handles one literal, one back-reference, one
     * stored-block chunk, one block header or the trailer. The loop stops when 300 or fewer bytes
     * are free, input bits run out, or the trailer is done. Output from this call is then added to
     * totalOut and the checksum, unless the trailer step has already done so.
     */
    private void decodeBlocks()
    throws IOException {
        byte[] win = window; // Local optimization.
        byte[] out = outBuf;

        // shrink output buffer
        System.arraycopy( out, outPos, out, 0, outLimit - outPos );
        outLimit -= outPos;
        outPos = 0;
        outStart = outLimit;

        // Tops up the bit buffer so the loop condition sees available input; stored data is read
        // directly and does not need it.
        if ( storedLength == 0 && ( bits[1] < 15 ) )
            refillBits();

        while (( out.length - outLimit ) > 300 &&
               (( bits[1] > 0 ) || ( storedLength > 0 )) &&
               ( state != STATE_START_BLOCK+1 )) {
            if ( state == STATE_UNKNOWN ) {
                readBlockHeader();
            }

            if ( state == STATE_HEADER ) {
                if ( blockType == 0 ) {
                    if ( storedLength > 0 ) {
                        // Read the uncompressed data.
                        int len = (( out.length - outLimit ) > storedLength ) ? storedLength : ( out.length - outLimit );
                        if ( inputLimit < len )
                            len = inputLimit;
                        // Stored bytes are read straight from input, bounded by free space, the
                        // rest of the block and inputLimit; a read of 0 or less means the block
                        // was cut short.
                        int numRead = input.read( out, outLimit, len );
                        if ( numRead <= 0 )
                            throw new IOException();
                        inputLimit -= numRead;
                        // The window must get these bytes too, so that later back-references can
                        // reach them.
                        copyToWindow( windowPos, numRead, out, outLimit );
                        outLimit += numRead;
                        windowPos = (windowPos + numRead) & ( 0x00007FFF );
                        storedLength -= numRead;
                    } else {
                        // End of the stored block: the next pass reads a new header, or the
                        // trailer after the final block.
                        if ( lastBlock )
                            state = STATE_START_BLOCK;
                        else
                            state = STATE_UNKNOWN;
                        if ( bits[1] < 15 )
                            refillBits();
                    }
                } else {
                    if ( bits[1] < 15 )
                        refillBits();
                    // Symbols 0-255 are literals, 256 ends the block, and 257-285 are lengths that
                    // are followed by a distance code.
                    int lit = InflateTables.decodeSymbol( bits, litLenTable ); 
                    if ( lit < 256 ) {
                        win[windowPos] = (byte) lit;
                        windowPos = (windowPos + 1) & 0x00007FFF;
                        out[outLimit++] = (byte) lit;
                    } else if ( lit != 256 ) {
                        if ( lit > 285 ) throw new IOException();
                        // lengthTable and distTable hold, for each symbol, a pair of extra-bit
                        // count and base value; the extra bits read here are added to the base.
                        int len = readBits( InflateTables.lengthTable[(lit - 257) << 1] ) +
                                  InflateTables.lengthTable[((lit - 257) << 1) + 1];
                        if ( bits[1] < 15 )
                            refillBits();
                        int distSymbol = InflateTables.decodeSymbol( bits, distTable );
                        int dist = readBits( InflateTables.distTable[(distSymbol << 1)] ) +
                                   InflateTables.distTable[(distSymbol << 1) + 1];
                        // Start of the match in the circular window, wrapped around when it falls
                        // before index 0.
                        int distIter = windowPos - dist;
                        distIter += ((distIter < 0) ? win.length : 0);
                        // A match longer than its distance repeats the same dist bytes, so the
                        // same source range is copied c times, followed by its first fr bytes.
                        // Example: len 10 and dist 4 give c = 2 and fr = 2, producing those 4
                        // bytes twice and then their first 2.
                        int c = len / dist; // Times to copy.
                        int fr = len - (dist * c); // Fraction.
                        while (c-- != 0) {
                            copyFromWindow( distIter, dist, out, outLimit );
                            copyToWindow( windowPos, dist, out, outLimit );
                            outLimit += dist;
                            windowPos = (windowPos + dist) & 0x00007FFF;
                        }
                        copyFromWindow( distIter, fr, out, outLimit );
                        copyToWindow( windowPos, fr, out, outLimit );
                        outLimit += fr;
                        windowPos = (windowPos + fr) & 0x00007FFF;
                    } else {
                        // Symbol 256 ends the block.
                        if ( lastBlock )
                            state = STATE_START_BLOCK;
                        else
                            state = STATE_UNKNOWN;
                    }

                    if ( bits[1] < 15 )
                        refillBits();
                }
            }

            // Trailer step: counts this call's output, drops bits up to the next byte boundary,
            // then reads the 32-bit checksum and the 32-bit length, low byte first.
            if ( state == STATE_START_BLOCK ) {
                state = STATE_START_BLOCK+1;
                totalOut = (totalOut + (outLimit - outStart)) & 0xFFFFFFFFL;
                if ( checkEnabled )
                    checksum = InflateTables.updateChecksum( checksumTable, checksum, out, outStart, outLimit - outStart );
                int skip = (int) ( bits[1] & 7 );
                readBits( skip ); /* Will align buffer on byte boundary. */
                int crc = readBits( 8 ) | (readBits( 8 ) << 8) | (readBits( 8 ) << 16) | (readBits( 8 ) << 24);
                int size = (readBits( 8 )) | (readBits( 8 ) << 8) | (readBits( 8 ) << 16) | (readBits( 8 ) << 24);
                // The length is compared modulo 2^32; a mismatch, or a checksum mismatch when
                // checking is on, throws IOException.
                crcMatched = ( (size & 0xFFFFFFFFL) == totalOut );
                if ( checkEnabled )
                    crcMatched &= ( checksum == crc );
                if ( !crcMatched )
                    throw new IOException();
            }
        }

        // When the trailer step ran in this call, it has already counted this output.
        if ( state != STATE_START_BLOCK+1 ) {
            totalOut = (long)(totalOut + (outLimit - outStart)) & 0xFFFFFFFFL;
            if ( checkEnabled )
                checksum = InflateTables.updateChecksum( checksumTable, checksum, out, outStart, outLimit - outStart );
        }
    }

    /**
     * Copies length bytes from the circular window starting at pos, in two pieces when the range
     * wraps. Example: pos 32760 and length 10 copy 8 bytes from the end, then 2 from index 0.
     */
    private void copyFromWindow( int pos, int length, byte[] output, int offset )
    {
        if ( ( pos + length ) < window.length ) {
            System.arraycopy( window, pos, output, offset+0, length );
        } else {
            System.arraycopy( window, pos, output, offset+0, window.length - pos );
            System.arraycopy( window, 0, output, (window.length - pos)+offset, length - (window.length - pos) );
        }
    }

    /**
     * Reads the final-block flag and the 2-bit type, then prepares the block. For types 1 and 2 it
     * builds the Huffman lookup tables. For type 0 it checks the stored length and copies out any
     * stored bytes already in the bit buffer. It leaves state at 1.
     */
    private void readBlockHeader()
    throws IOException {

        int[] distSymbolCodes = new int[30];
        int[] distSymbols = new int[30];
        byte[] distLengths = new byte[30];
        int[] literalSymbolCodes = new int[286];
        int[] literalSymbols = new int[286];
        byte[] literalLengths = new byte[286];

        // Read final block flag.
        lastBlock = (readBits( 1 ) == 1);
        blockType = readBits( 2 );

        // Type 3 is reserved in DEFLATE and is rejected.
        if ( blockType == 3 ) {
            throw new RuntimeException();
        } else if ( blockType == 1 ) {
            // Generate static trees.
            InflateTables.buildCodes( literalSymbolCodes,
                                      literalLengths,
                                      distSymbolCodes,
                                      distLengths );
            // Generate symbol numbers
            for ( int i=0; i < 286; i++ )
                literalSymbols[i] = i;
            for ( int i=0; i < 30; i++ )
                distSymbols[i] = i;
            // Generate lookup tables.
            InflateTables.buildLookup( literalSymbolCodes, literalLengths, literalSymbols, litLenTable );
            InflateTables.buildLookup( distSymbolCodes, distLengths, distSymbols, distTable );
        } else if ( blockType == 2 ) {
            // Dynamic header: 257-288 literal/length code lengths, 1-32 distance code lengths and
            // 4-19 code-length code lengths.
            int numLitLengths = 257 + readBits( 5 );
            int numDistLengths = 1 + readBits( 5 );
            int numCodeLengths = 4 + readBits( 4 );
            int[] codeLengthSymbolCodes = new int[19];
            byte[] codeLengthLengths = new byte[19];
            // Code-length code lengths arrive in this fixed order; entries that are not read stay
            // 0.
            int[] codeLengthPermutation = new int[]{16,17,18,0,8,7,9,6,10,5,11,4,12,3,13,2,14,1,15};
            int[] codeLengthSymbolNumbers = new int[]{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18};

            // Read the code length codes.
            for ( int i=0; i < numCodeLengths; i++ ) {
                codeLengthLengths[codeLengthPermutation[i]] = (byte) readBits( 3 );
            }
            
            // Generate the code length huffman codes.
            InflateTables.buildCodes( codeLengthSymbolCodes, codeLengthLengths );
            InflateTables.assignCodes( codeLengthSymbolCodes, codeLengthLengths );
            short[] codeLengthLookupTable = new short[76];
            InflateTables.buildLookup( codeLengthSymbolCodes, codeLengthLengths, codeLengthSymbolNumbers, codeLengthLookupTable );

            // Now read the codes.
            for ( int i=0; i < (literalLengths.length); i++ )
                literalLengths[i] = 0;
            for ( int i=0; i < (distLengths.length); i++ )
                distLengths[i] = 0;

            byte val = 0;
            int code = 0;
            int len = 0;
            // A single index runs through both lists, so a run can cross from the literal lengths
            // into the distance lengths.
            for ( int i=0; i < numLitLengths + numDistLengths; ) {
                if ( bits[1] < 15 ) {
                    refillBits();
                }
                
                code = InflateTables.decodeSymbol( bits, codeLengthLookupTable );

                // A code of 0-15 is itself a length. 16 repeats the previous length 3-6 times, 17
                // writes 3-10 zeros and 18 writes 11-138 zeros. val keeps its value across
                // iterations, which is what 16 repeats.
                if ( code < 16 ) {
                    val = (byte) code;
                    len = 1;
                } else if ( code == 16 ) {
                    len = 3 + readBits( 2 );
                } else if ( code == 17 ) {
                    val = 0;
                    len = 3 + readBits( 3 );
                } else if ( code == 18 ) {
                    val = 0;
                    len = 11 + readBits( 7 );
                } else {
                    len = code;
                }

                for ( int j=0; j < len; j++ ) {
                    if ( i < numLitLengths )
                        literalLengths[i] = val;
                    else
                        distLengths[i - numLitLengths] = val;
                    i++;
                }
            }

            // Generate the huffman codes and the lookup table. 
            InflateTables.buildCodes( literalSymbolCodes, literalLengths );
            for ( int i=0; i < literalSymbols.length; i++ )
                literalSymbols[i] = i;
            InflateTables.assignCodes( literalSymbolCodes, literalLengths );
            
            InflateTables.buildLookup( literalSymbolCodes, literalLengths, literalSymbols, litLenTable );

            // Generate the huffman codes and the lookup table.
            for ( int i=0; i < distSymbols.length; i++ )
                distSymbols[i] = i;
            InflateTables.buildCodes( distSymbolCodes, distLengths );
            InflateTables.assignCodes( distSymbolCodes, distLengths );

            InflateTables.buildLookup( distSymbolCodes, distLengths, distSymbols, distTable );
        } else {
            // Stored block: skips to a byte boundary, then reads LEN and NLEN, whose sum must be
            // 0xFFFF because NLEN is the ones' complement of LEN.
            readBits( (int) (bits[1] & 7) ); /* Will align buffer on byte boundary. */
            storedLength = readBits( 8 ) | (readBits( 8 ) << 8);
            if ( bits[1] < 15 )
                refillBits();
            if (storedLength + (readBits( 8 ) | (readBits( 8 ) << 8)) != 0xFFFF) {
                throw new IOException();
            }
            // Bytes already in the bit buffer belong to the stored data, so they are copied out
            // first; decodeBlocks then reads the rest directly from input.
            while ((bits[1] != 0) && (storedLength > 0)) {
                int val = readBits( 8 );
                window[windowPos] = (byte) val;
                windowPos = (windowPos + 1) & 0x00007FFF;
                outBuf[outLimit++] = (byte) val;
                storedLength--;
            }
        }
        state = STATE_HEADER;
    }

    /**
     * Writes length bytes into the circular window at pos, wrapping to index 0 at the end.
     */
    private void copyToWindow( int pos, int length, byte[] input, int offset )
    {
        if ( (length + pos) < window.length ) {
            System.arraycopy( input, offset, window, pos, length );
        } else {
            System.arraycopy( input, offset,window, pos, window.length - pos );
            System.arraycopy( input, (window.length - pos)+offset, window, 0, length - (window.length - pos) );
        }
    }

    /**
     * Appends whole bytes above the bits already held. It asks for 7 - bits[1]/8 bytes so the
     * 64-bit buffer cannot overflow: with 10 bits held it asks for 6 bytes and reaches at most 58
     * bits. The request is capped by inputLimit, and a -1 from input sets inputEof so that no
     * further reads are made.
     */
    private void refillBits()
    throws IOException {
        if ( !inputEof ) {
            // Refill buffer
            int refillSize = (int) ((8 - (bits[1] / 8)) - 1);
            int testLimit = inputLimit;
            if ( testLimit - refillSize < 0 ) {
                refillSize = testLimit;
            }
            int numRead = input.read( byteBuf, 0, refillSize );
            if ( numRead > 0 )
                inputLimit -= numRead;

            if ( numRead == -1 )
                inputEof = true;
            
            for( int i=0; i < numRead; i++ ) {
                // Clears the target byte before ORing in the unsigned value, so stale bits above
                // bits[1] cannot leak in.
                bits[0] &= ~( 0xFFL << (int) bits[1] );
                if (byteBuf[i] < 0) {
                    bits[0] |= ((long) (256 + (long) byteBuf[i])) << (int) bits[1];
                } else {
                    bits[0] |= ((long) ((long) byteBuf[i])) << (int) bits[1];
                }
                bits[1] += 8;
            }
        }
    }

    /**
     * The headerSize read in the constructor is subtracted from the given limit.
     */
    public void setInputLimit(int limit) {
        inputLimit = limit;
        inputLimit -= headerSize;
    }

    @Override
    public int available()
    throws IOException {
        // Decodes more only when fewer than bufferSize bytes are buffered, since outBuf.length -
        // 300 equals bufferSize.
        if (((outLimit - outPos) < (outBuf.length - 300))) {
            decodeBlocks();
        }
        return (outLimit - outPos);
    }

    @Override
    public void close()
    throws IOException {
        input.close();
        // The tables are dropped, so the stream cannot be read after closing.
        bits = null;
        litLenTable = null;
        distTable = null;
    }

    @Override
    public int read()
    throws IOException
    {
        if ( outLimit - outPos == 0 )
            decodeBlocks();
        // Adding 256 and masking yields 0..255; -1 means decoding produced nothing.
        return ((outLimit - outPos) == 0) ? -1 : ((outBuf[outPos++] + 256) & 0xFF);
    }

    @Override
    public int read( byte[] b )
    throws IOException {
        return read( b, 0, b.length );
    }

    @Override
    public int read( byte[] b, int off, int len )
    throws IOException
    {
        if ( len == 0 )
            return 0;
        if ( (outLimit - outPos) < (outBuf.length - 300) ) {
            decodeBlocks();
        }
        int count = available();
        if ( len > count )
            len = count;
        System.arraycopy( outBuf, outPos, b, off, len );
        outPos += len;
        // A count of 0 after decoding means no more output, which is reported as -1.
        return len == 0 ? -1 : len;
    }

    @Override
    public long skip( long n )
    throws IOException {
        long total = 0;
        byte[] b = new byte[512];
        while( total < n ) {
            long left = n - total;
            // Skips by reading into a 512-byte scratch array until n bytes are consumed or the
            // data ends.
            long skip = read( b, 0, left < b.length ? (int) left : b.length );
            if ( skip == -1 )
                return total;
            total += skip;
        }
        return total;
    }
}
