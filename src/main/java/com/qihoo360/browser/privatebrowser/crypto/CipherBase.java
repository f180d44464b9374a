package com.qihoo360.browser.privatebrowser.crypto;

/**
 * The page protocol's cipher: 16-byte blocks, each XORed with the MD5 of key, IV and the block's
 * number, so the same call encrypts (mode 1) and decrypts (mode 2) and lengths stay unchanged.
 */
public abstract class CipherBase {
    private byte[] key = new byte[0];
    private byte[] iv = new byte[0];
    private final CipherBlockState state = new CipherBlockState(this);

    public void setKey(byte[] key, byte[] iv) {
        this.key = key.clone();
        this.iv = iv.clone();
        reset();
    }

    public void reset() {
        state.start = 0;
        state.end = 0;
    }

    /** Processes whole blocks in place, continuing the block count. */
    protected void processBlocks(byte[] data, short mode) {
        xor(data, 0, data.length);
    }

    /** Processes the last (possibly short) block into a new array. */
    protected byte[] finishBlock(byte[] data, short mode) {
        byte[] out = data.clone();
        xor(out, 0, out.length);
        return out;
    }

    protected byte[] process(byte[] data, int offset, int length, short mode) {
        byte[] out = new byte[length];
        System.arraycopy(data, offset, out, 0, length);
        xor(out, 0, length);
        return out;
    }

    private void xor(byte[] data, int offset, int length) {
        HashAccumulator hash = new HashAccumulator();
        for (int i = offset; i < offset + length; i += 16) {
            hash.update(key);
            hash.update(iv);
            int n = state.start++;
            hash.update(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
            byte[] pad = hash.digest();
            for (int j = 0; j < 16 && i + j < offset + length; j++) {
                data[i + j] ^= pad[j];
            }
        }
        state.end += length;
    }
}
