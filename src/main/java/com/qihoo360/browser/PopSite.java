/*
 * Holds one entry from pop_sites.txt: the text before '=' is the name and the text after it is the
 * host.
 */
package com.qihoo360.browser;

public class PopSite
{
    public String name;
    public String host;
    final PopSiteManager owner;

  PopSite(PopSiteManager paramPopSiteManager, String paramString1, String paramString2)
  {
    this.owner = paramPopSiteManager;
    name = paramString1;
    host = paramString2;
  }
}
