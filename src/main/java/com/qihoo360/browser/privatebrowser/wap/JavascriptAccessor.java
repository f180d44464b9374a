/*
 * Holds the web frame given at construction, alongside fixed XML declaration and WML doctype text.
 */
package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.browser.WebFrame;

public class JavascriptAccessor {
  private final String xmlDeclaration = "xml version=\"1.0\"";
  private final String doctype = "!DOCTYPE wml";
  WebFrame            frame;

  public JavascriptAccessor(WebFrame frame) {
    this.frame = frame;
  }

}
