/*
 * Stores string attributes under lower-cased keys, so put and getValue ignore the case of a name;
 * a null key is stored and looked up as null.
 */
package com.qihoo360.browser.privatebrowser.wap;

import java.util.HashMap;

public class AttributeMap {

  HashMap attributes = null;

  public AttributeMap(int size) {
    attributes = new HashMap();
  }

  public String getValue(String key) {
    return (String) attributes.get(key != null ? key.toLowerCase():key);
  }

  public void clear() {
    attributes.clear();
    attributes = new HashMap();
  }

  public void put(String key, String value) {
    attributes.put(key!=null?key.toLowerCase():key, value);
  }
}
