package com.qihoo360.reader;

/**
 * Build switches: FLAG turns the reader's debug logging on.
 */
public class BuildEnv {

    public static final boolean FLAG = false;
}
