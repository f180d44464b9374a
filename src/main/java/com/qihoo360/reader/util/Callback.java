package com.qihoo360.reader.util;

/**
 * Single no-argument callback; onShake returns nothing, so results must travel through shared
 * state.
 */
public interface Callback {

    void onShake();
}
