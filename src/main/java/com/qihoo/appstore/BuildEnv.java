package com.qihoo.appstore;

/** Build switches: DEBUG turns on DebugLog output. */
public final class BuildEnv
{
    public static final boolean DEBUG = false;
}
