/*
 * Parses one Set-Cookie header into a cookie with name, value, path, domain, expiry and secure
 * flag, and tells whether it applies to a host, path and scheme. The constructor splits the header
 * on semicolons, takes the first pair as name and value and the rest as attributes, then defaults
 * the path to "/" and the domain to the server, rejecting a domain that server may not set.
 * splitHeader first cuts a combined header into single cookies, using static parse state it shares
 * with nextToken.
 */
package com.qihoo360.browser.privatebrowser.wap;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

public class WapCookie {
  
  private String name;
  private String value;
  private String domain = null;
  private String path = null;
  private Date expiry = null;
  private boolean secure = false;
  private WapCookie()
  {}

  /**
   * Lower-case three-letter month prefixes, matched against the expiry's month in either
   * direction, so "Dec" and "december" both give index 11, which is also Calendar's month number.
   */
  public final static String[] MONTHS = {
    "jan", "feb", "mar", "apr", "may", "jun", 
    "jul", "aug", "sep", "oct", "nov", "dec" };

  /**
   * Capitalised day names; splitHeader treats a piece ending in one of them as the weekday in
   * front of a date's comma.
   */
  public final static String[] WEEKDAYS = {
    "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"
  };

  /**
   * Throws IllegalArgumentException when the first piece has no '=', when expires cannot be
   * parsed, or when the domain attribute is refused for serverName.
   */
  public WapCookie(String cookieHeader, String serverName) {
    Vector tokens = WapUtils.split(cookieHeader, ';');
    
    if (tokens.size() < 1) {
      throw new IllegalArgumentException();
    }

    String nameValuePair = (String) tokens.elementAt(0);
    int idx = nameValuePair.indexOf('=');

    if (idx == -1) {
      throw new IllegalArgumentException();      
    }

    name = nameValuePair.substring(0, idx).trim();
    value = nameValuePair.substring(idx + 1).trim();

    for (int i = 1; i < tokens.size(); i++) {
      nameValuePair = (String) tokens.elementAt(i);
      idx = nameValuePair.indexOf('=');

      String attributeName;
      String attributeValue;

      // A bare attribute such as secure becomes both name and value; names are lower-cased so
      // attribute matching ignores case, while the value of a pair keeps its case.
      if (idx == -1) {
        attributeName = attributeValue = nameValuePair.trim().toLowerCase();
      } else {
        attributeName = nameValuePair.substring(0, idx).trim().toLowerCase();
        attributeValue = nameValuePair.substring(idx + 1).trim();
      }

      if (attributeName.length()!=0) {
      	if (attributeName.equals("path")) {
          path = attributeValue;
        } else if (attributeName.equals("domain")) {
          domain = attributeValue;
        } else if (attributeName.equals("expires")) {
          // After splitHeader has removed the weekday, "dd Mon yyyy hh:mm:ss GMT" splits into more
          // than three parts and is rebuilt as "dd-Mon-yyyy" with time "hh:mm:ss"; "dd-Mon-yyyy
          // hh:mm:ss GMT" has three parts and its first two are used as they are.
          Vector at = WapUtils.split(attributeValue, ' ');

          if (at.size() < 3) {
            throw new IllegalArgumentException();
          }

          try {
            String dateDMY;
            String timeHMS;

            if (at.size() > 3) {
              dateDMY = (String) at.elementAt(0) + "-" + (String) at.elementAt(1) + "-" + (String) at.elementAt(2);
              timeHMS = (String) at.elementAt(3);
            } else {
              dateDMY = (String) at.elementAt(0);
              timeHMS = (String) at.elementAt(1);
            }
            
            Calendar dt = Calendar.getInstance();
            dt.setTimeZone(TimeZone.getTimeZone("GMT"));
            Vector dParts = WapUtils.split(dateDMY, '-');                        
           
            // The date parts are read as day, month, year; the year number is used as written and
            // the clock fields are set in GMT.
            dt.set(Calendar.YEAR, Integer.parseInt((String) dParts.elementAt(2)));
            
            String month = ((String) dParts.elementAt(1)).toLowerCase();
            
            int m;
            
            for (m = 0; m < MONTHS.length; m++) {
              if (MONTHS[m].startsWith(month) || month.startsWith(MONTHS[m])) {
                break;
              }
            }            
            if (m == MONTHS.length) {
              throw new IllegalArgumentException();
            }
            
            dt.set(Calendar.MONTH, m);
            dt.set(Calendar.DAY_OF_MONTH, Integer.parseInt((String) dParts.elementAt(0)));            
            
            Vector tParts = WapUtils.split(timeHMS, ':');
            dt.set(Calendar.HOUR_OF_DAY, Integer.parseInt((String) tParts.elementAt(0)));
            dt.set(Calendar.MINUTE, Integer.parseInt((String) tParts.elementAt(1)));
            dt.set(Calendar.SECOND, Integer.parseInt((String) tParts.elementAt(2)));
            
            expiry = dt.getTime();
          } catch (Exception e) {
            // Any parse failure, including a missing part or a non-numeric field, comes out as
            // IllegalArgumentException, which WapCookieManager.setCookie swallows.
            throw new IllegalArgumentException();            
          }
        } else if (attributeName.equals("secure")) {
          secure = true;
        }
      }
    }

    if (path == null) {
      path = "/";
    }

    // The domain is checked before serverName becomes the default, so a cookie without a domain
    // attribute is always accepted for its own server.
    if (domain != null && !acceptsDomain(serverName, domain)) {
      throw new IllegalArgumentException();
    }

    if (domain == null) {      
      domain = serverName;
    }
  }
  
  /**
   * Cursor for nextToken: splitHeader sets the source and resets the position, and sets the source
   * back to null when done; both are static, so every caller shares them.
   */
  private static String parseSource = null;
  private static int parsePos = 0;
  
  /**
   * Returns the characters up to the next delim and skips the whole run of delims after it, so
   * "a,,b" gives "a", then "b", then null; a delim at the current position, as in ",a", gives null
   * at once, which ends splitHeader.
   */
  private static String nextToken(char delim) {
    StringBuffer tb = new StringBuffer();
    int ln = parseSource.length();
    while (parsePos < ln) {
      char c = parseSource.charAt(parsePos);
      if (c == delim) {
        do {
          parsePos++;
        } while ((parsePos < ln) && (parseSource.charAt(parsePos) == delim));
        break;
      } else {
        tb.append(c);
        parsePos++;
      }
    }
    return tb.length() == 0 ? null : tb.toString();
  }
  
  /**
   * Splits a combined header on commas but rejoins a piece ending in a weekday with the next one:
   * "a=1; expires=Wed, dd-Mon-yyyy hh:mm:ss GMT, b=2" gives "a=1; expires= dd-Mon-yyyy hh:mm:ss
   * GMT" and " b=2". The weekday test is case-sensitive.
   */
  public static Vector splitHeader(String headerValue) {
    Vector result = new Vector();
    StringBuffer sb = new StringBuffer();    
    parsePos = 0;
    parseSource = headerValue;
    String nv = null;
    
    while ((nv = nextToken(',')) != null) {
      boolean comma = false;
      for (int i=0; i < WEEKDAYS.length; i++) {
        if (nv.endsWith(WEEKDAYS[i])) {
          // a weekday before the comma means the comma belongs to a date, drop the weekday and join
          nv = nv.substring(0, nv.length() - WEEKDAYS[i].length());
          comma = true;
          break;
        }
      }
      sb.append(nv);

      if (!comma) {
        result.addElement(sb.toString());
        sb = new StringBuffer();
      }
    }
    parseSource = null;
    return result;
  }

  public Date getExpiry() {
    return expiry;
  }

  /**
   * The host test goes through domainMatches; the path test is a plain prefix, so cookie path "/a"
   * also matches "/ab"; a secure cookie is sent only when secureRequest is true.
   */
  public boolean matches(String host, String path, boolean secureRequest) {
    return domainMatches(host, domain) && path.startsWith(this.path) && (secureRequest || !secure);
  }

  private static String bareDomain(String domain) {
    String d = domain.toLowerCase();
    return d.startsWith(".") ? d.substring(1) : d;
  }

  /**
   * Case-insensitive, with one leading dot ignored: domain ".b.c" matches hosts "b.c" and "a.b.c"
   * but not "ab.c"; a null host or domain, or an empty bare domain, never matches.
   */
  private static boolean domainMatches(String host, String domain) {
    if (host == null || domain == null) {
      return false;
    }
    String h = host.toLowerCase();
    String d = bareDomain(domain);
    if (d.length() == 0) {
      return false;
    }
    return h.equals(d) || h.endsWith("." + d);
  }

  /**
   * Besides matching, the bare domain must equal the host or contain a dot after its first
   * character, so host "a.b.c" may set ".b.c" but not ".c".
   */
  private static boolean acceptsDomain(String host, String domain) {
    if (!domainMatches(host, domain)) {
      return false;
    }
    String d = bareDomain(domain);
    return d.equals(host.toLowerCase()) || d.indexOf('.') > 0;
  }

  /**
   * Cookies are equal on name, domain and path only, not value or expiry, so a later header with
   * the same three replaces the stored cookie in WapCookieManager.
   */
  public boolean equals(Object obj) {
    boolean result = false;
    
    if (obj instanceof WapCookie) {
      WapCookie otherCookie = (WapCookie) obj;      
      if (otherCookie.name.equals(name) && 
          otherCookie.domain.equals(domain) &&
          otherCookie.path.equals(path)) {
        result = true;                        
      }
    }
    
    return result;    
  }

  /**
   * The "name=value" form that getCookies joins into a Cookie header value.
   */
  public String toString() {
    return name + "=" + value;
  }
}
