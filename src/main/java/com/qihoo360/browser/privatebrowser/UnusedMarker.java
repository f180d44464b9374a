/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.qihoo360.browser.privatebrowser;

class UnusedMarker {
}
