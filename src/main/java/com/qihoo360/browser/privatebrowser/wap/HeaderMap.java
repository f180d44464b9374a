package com.qihoo360.browser.privatebrowser.wap;

import java.util.HashMap;

public class HeaderMap {

  HashMap headers = null;

  public HeaderMap(int size) {
    headers = new HashMap();
  }

  public String getValue(String key) {
    return (String) headers.get(key != null ? key.toLowerCase():key);
  }

  public void clear() {
    headers.clear();
    headers = new HashMap();
  }

  public void put(String key, String value) {
    headers.put(key!=null?key.toLowerCase():key, value);
  }
}
