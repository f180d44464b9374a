/*
 * Marker interface with no methods; implementing it requires nothing.
 */
package com.qihoo360.browser.view;

public interface TabStripCallback {
}
