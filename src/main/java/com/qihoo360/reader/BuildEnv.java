package com.qihoo360.reader;

/**
 * Build switches: DEBUG turns the reader's debug logging on.
 */
public class BuildEnv {

    public static final boolean DEBUG = false;
}
