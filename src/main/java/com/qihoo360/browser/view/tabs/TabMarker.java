/*
 * An empty interface that declares no methods.
 */
package com.qihoo360.browser.view.tabs;

public interface TabMarker {
}
