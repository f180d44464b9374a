/*
 * Keeps the cookies servers set in an in-memory list and returns those matching a request as one
 * Cookie header value. Both methods are synchronized on the instance, but the list is static, so
 * constructing a new manager replaces it and drops the cookies held before.
 */
package com.qihoo360.browser.privatebrowser.wap;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

public final class WapCookieManager {
  private static Hashtable cookieTable = null;
  private static Vector cookieList = null;
  private static WapCookieManager instance = null;
  
 public WapCookieManager () {
    cookieTable = new Hashtable();
    cookieList = new Vector();
  }
  
 public synchronized void setCookie(String cookieHeader, String serverName) 
  {
    try {
      WapCookie newCookie = new WapCookie(cookieHeader, serverName);
      
      // An equal cookie (same name, domain and path) is removed first and an expired one is then
      // not added, so a past expiry deletes the stored cookie.
      int ci = cookieList.indexOf(newCookie);
      if (ci > -1) {
        cookieList.removeElementAt(ci);
      } 

      Date expiry = newCookie.getExpiry();
      if ((expiry == null) || (System.currentTimeMillis() < expiry.getTime())) {
        cookieList.addElement(newCookie);        
      }        
    } catch (Exception e) {
      // malformed cookies are ignored
    }
  }
 
  public synchronized String getCookies(String serverName, String path, boolean secureRequest) {
    if (serverName == null) {
      return null;
    } else if (path == null) {
      path = "/";      
    }

    // Each match adds "name=value; ", so two matches give "a=1; b=2; " and none gives the empty
    // string, while a null server gives null.
    String result = "";
    
    for (int i = 0; i < cookieList.size(); i++) {
      WapCookie c = (WapCookie) cookieList.elementAt(i);
      if (c.matches(serverName, path, secureRequest)) {
        result += c.toString() + "; ";     
      }
    } 
    return result;
  }
}
