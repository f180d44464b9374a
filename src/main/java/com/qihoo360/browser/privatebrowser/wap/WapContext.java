/*
 * Groups a name, a charset and a frame table; setFrame keeps the given table's copy(), or null
 * when none is given.
 */
package com.qihoo360.browser.privatebrowser.wap;

import com.qihoo360.browser.privatebrowser.IntHashMap;

public class WapContext {
  public String       name;
  public IntHashMap   frame;
  public String       charset;
  
  public void setFrame(IntHashMap hash) {
    frame = (hash != null) ? hash.copy() : null;    
  }
}
