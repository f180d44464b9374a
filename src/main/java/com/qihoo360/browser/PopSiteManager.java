/*
 * Loads name=host pairs from the pop_sites.txt asset into a static list and answers substring
 * searches on the host part. findSites returns nothing until init has run, because the list starts
 * empty.
 */
package com.qihoo360.browser;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PopSiteManager
{
  private static PopSiteManager instance = null;
  private static String[] defaultHosts = { "eyi.com" };
  /**
   * The list is static, so every caller of getInstance shares it, and each call to init appends
   * another copy of the file's entries.
   */
  private static List sites = new ArrayList();

  private PopSiteManager()
  {
  }

  public static PopSiteManager getInstance()
  {
    if (instance == null)
      instance = new PopSiteManager();
    return instance;
  }

  private void loadSites(Context paramContext)
  {
    try
    {
        InputStream is = paramContext.getAssets().open("pop_sites.txt");
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(is, "utf-8"));
        int i = 0;
        String str = null;
        // Reading stops at the end of the file or at the first blank or whitespace-only line, so
        // entries after a blank line are ignored.
        for (str = localBufferedReader.readLine(); (str != null) && (str.trim().length() != 0); str = localBufferedReader.readLine()){
            String trim = str.trim();
            // The split is at the first '=', so "News=a=b" gives name "News" and host "a=b"; a
            // line with no '=' makes substring throw, and the catch ends loading with the entries
            // read so far.
            i = trim.indexOf('=');
            sites.add(new PopSite(this, trim.substring(0, i), trim.substring(i + 1)));
        }
        is.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * A one-character query returns nothing. An empty query matches every host. The match is a
   * case-sensitive substring test, and limit -1 means no limit.
   */
  public List findSites(String query, int limit)
  {
    ArrayList localArrayList = new ArrayList();
    if (query.length() == 1)
      return localArrayList;
    Iterator localIterator = sites.iterator();
    while (localIterator.hasNext())
    {
      PopSite localPopSite = (PopSite)localIterator.next();
      if (!localPopSite.host.contains(query))
        continue;
      localArrayList.add(localPopSite);
      // The limit is checked only after an add, so limit 0 still returns one match; limit 2
      // returns the first two matches in file order.
      if ((limit != -1) && (localArrayList.size() >= limit))
        break;
    }
    return localArrayList;
  }

  public void init(Context paramContext)
  {
    loadSites(paramContext);
  }
}
