/*
 * Declares one no-argument notification, onLoaded, for implementers to receive.
 */
package com.qihoo360.browser.privatebrowser.wap;

public interface WapCallback {
  public void onLoaded();
}
