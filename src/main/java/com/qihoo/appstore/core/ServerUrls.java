/*
 * Holds server endpoint paths plus device and version details used for requests. Most getters join
 * the current BASE_URL with a path at call time, so they pick up whatever initServerAddr last
 * loaded. initDeviceInfo loads the server addresses, fills the device id and version name that
 * StatTask reads through getImei and getVersionName, and must run before them, or they return
 * null.
 */
package com.qihoo.appstore.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class ServerUrls
{
    /**
     * Public and mutable. initServerAddr overwrites it from preferences, and all the path getters
     * prefix it.
     */
    public static String BASE_URL = "http://api.appstore.example/";
    public static String NEW_APPS = "mintf/getNewApps?cid=0";
    public static String RECOMMEND_APPS = "mintf/getRecomendApps?cid=0";
    public static String RANK_APPS = "mintf/getRankApps?cid=0";
    public static String APPS_BY_CATEGORY_3 = "mintf/getAppsByCategory?cid=3";
    public static String APPS_BY_CATEGORY_4 = "mintf/getAppsByCategory?cid=4";
    public static String SEARCH = "mintf/search?kw=";
    public static String APPS_BY_PACK_NAMES = "mintf/getAppsByPackNames?";
    public static String CATEGORY_TAGS_3 = "mintf/getcategorytagsinfobycid?cid=3";
    public static String CATEGORY_TAGS_4 = "mintf/getcategorytagsinfobycid?cid=4";
    public static String APP_INFO_BY_IDS = "mintf/getAppInfoByIds?id=";
    public static String RANK_SOFT = "mintf/getRankSoft?cid=3";
    public static String RANK_GAME = "mintf/getRankGame?cid=4";
    /**
     * This one and FEEDBACK_URL and STAT_URL are full addresses, not paths to be appended to
     * BASE_URL.
     */
    public static String LAST_PKG_URL = "http://download.appstore.example/abox/lastpkg.php?machine=";
    public static String HOT_WORDS = "mintf/getHotWordsOfSearch?cid=0&start=0&count=50";
    public static String CATEGORY_TAGS_5 = "mintf/getcategorytagsinfobycid?cid=5";
    public static String APPS_BY_CATEGORY_6 = "mintf/getAppsByCategory?cid=6";
    public static String FEEDBACK_URL = "http://feedback.appstore.example/intf/OpinionAction?";
    public static String STAT_URL = "http://stat.appstore.example/index.php?para=";
    public static String DOWNLOAD_TREND = "AppStore/getDownloadTrend?cid=0";
    /**
     * The %1s placeholder is filled by getRelateAppsUrl through String.format.
     */
    public static String RELATE_APPS_BY_IMEI = "AppStore/getRelateAppsByImei?imei=%1s";
    /**
     * These three stay null until initDeviceInfo runs.
     */
    private static String androidId = null;
    private static String deviceId = null;
    private static String versionName = null;

    public static String getAppInfoByIdsUrl()
    {
      return BASE_URL + APP_INFO_BY_IDS;
    }

    public static String getAppsByCategory3Url()
    {
      return BASE_URL + APPS_BY_CATEGORY_3;
    }

    public static String getAppsByCategory6Url()
    {
      return BASE_URL + APPS_BY_CATEGORY_6;
    }

    public static String getCategoryTags3Url()
    {
      return BASE_URL + CATEGORY_TAGS_3;
    }

    public static String getCategoryTags4Url()
    {
      return BASE_URL + CATEGORY_TAGS_4;
    }

    public static String getHotWordsUrl()
    {
      return BASE_URL + HOT_WORDS;
    }

    /**
     * May hold the android id instead of the telephony device id when reading the latter throws
     * SecurityException.
     */
    public static String getImei()
    {
      return deviceId;
    }

    public static String getPackNamesUrl()
    {
      return BASE_URL + APPS_BY_PACK_NAMES;
    }

    public static String getRankGameUrl()
    {
      return BASE_URL + RANK_GAME;
    }

    public static String getRankSoftUrl()
    {
      return BASE_URL + RANK_SOFT;
    }

    public static String getRecommendAppsUrl()
    {
      return BASE_URL + RECOMMEND_APPS;
    }

    /**
     * The whole base-plus-path string is used as the format pattern, so "123" gives a URL ending
     * in "imei=123".
     */
    public static String getRelateAppsUrl(String paramString)
    {
      return String.format(BASE_URL + RELATE_APPS_BY_IMEI, new Object[] { paramString });
    }

    public static String getSearchUrl()
    {
      return BASE_URL + SEARCH;
    }

    /**
     * Returns only the stat address. StatTask appends the encoded parameter itself.
     */
    public static String getStatUrl()
    {
      return STAT_URL;
    }

    public static String getVersionName()
    {
      return versionName;
    }

    /**
     * The store and stat servers come from the settings appstore_server_addr and
     * appstore_stat_addr, with the hosts above as defaults.
     */
    public static void initServerAddr(Context paramContext)
    {
      SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
      BASE_URL = prefs.getString("appstore_server_addr", "http://api.appstore.example/");
      STAT_URL = prefs.getString("appstore_stat_addr", "http://stat.appstore.example/index.php?para=");
    }

    /**
     * The android id is read before the telephony id so that the SecurityException fallback has a
     * value to copy.
     */
    public static void initDeviceInfo(Context paramContext)
    {
      initServerAddr(paramContext);
      androidId = Settings.System.getString(paramContext.getContentResolver(), "android_id");
      try
      {
        deviceId = ((TelephonyManager)paramContext.getSystemService("phone")).getDeviceId();
      }
      catch (SecurityException e)
      {
        // the device id needs a privileged permission from API 29 on
        deviceId = androidId;
      }
      // Also fills in the version name that StatTask reports as MyVersion.
      versionName = AppUtils.getAppVersionName(paramContext);
    }
}
