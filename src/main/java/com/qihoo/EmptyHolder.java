package com.qihoo;

/**
 * Resource id class without entries.
 */
public final class EmptyHolder {
}
