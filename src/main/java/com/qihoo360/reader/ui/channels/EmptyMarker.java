/*
 * Empty class with no members, holding no state or behaviour.
 */
package com.qihoo360.reader.ui.channels;

class EmptyMarker {
}
