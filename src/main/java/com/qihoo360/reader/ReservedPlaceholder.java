/*
 * Empty final class: no fields or methods, and no subclasses allowed.
 */
package com.qihoo360.reader;

public final class ReservedPlaceholder {
}
