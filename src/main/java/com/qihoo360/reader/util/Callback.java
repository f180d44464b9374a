package com.qihoo360.reader.util;

/**
 * Single no-argument callback; execute2 returns nothing, so results must travel through shared
 * state.
 */
public interface Callback {

    void execute2();
}
