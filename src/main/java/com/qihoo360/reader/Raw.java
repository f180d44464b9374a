/*
 * Holds four raw resource IDs as int constants, consecutive from 2131099648 in declaration order.
 */
package com.qihoo360.reader;

/**
 * Raw resource IDs.
 */
public final class Raw {

    public final static int c1 = 2131099648;

    public final static int c5 = 2131099649;
    
    public final static int i5 = 2131099650;
    
    public final static int shake_sound = 2131099651;
}
