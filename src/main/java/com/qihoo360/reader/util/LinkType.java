package com.qihoo360.reader.util;

/**
 * Define all the Link Types
 *
 */
public enum LinkType {
   /**
    * The kinds of link a LinkSpan reports to its listener.
    */
   phone, web, email
}
