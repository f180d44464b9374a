/*
 * Static helpers shared across the store: package and install intents, download status text, file
 * and cache paths, hashing, preference flags, and the count of installed apps that have pending
 * updates. That count lives in needUpdateAppCount. onPackageChanged lowers it using the stored
 * update list, refreshLocalUpdateIcon pushes it to the registered MainActivity, and
 * sendUpdateCountBroadcast announces it. Icon cache paths are built by combining buildIconCacheDir
 * with md5 and toHexString. uploadLocalAppList gathers installed packages through
 * collectInstalledApps and sends their names as a query to the pack-names endpoint from
 * ServerUrls.
 */
package com.qihoo.appstore.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.activities.MainActivity;
import com.qihoo.appstore.appinfo.AppItem;
import com.qihoo.appstore.http.UpdateRequest;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.view.CustomDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AppUtils
{
  private static final String TAG = AppUtils.class.getSimpleName();
  private static SharedPreferences prefs;
  /**
   * initScale multiplies this value in place by the display density. With density 2.0, -4 becomes
   * -8, and a second call would make it -16.
   */
  public static int densityOffset = -4;
  /**
   * Shared count of installed apps with updates pending. onPackageChanged decrements it and clamps
   * it at 0, refreshLocalUpdateIcon displays it, and sendUpdateCountBroadcast sends it out.
   */
  public static int needUpdateAppCount = 0;
  /**
   * Stays null until setMainActivity is called. While it is null, refreshLocalUpdateIcon does
   * nothing.
   */
  public static MainActivity mainActivity = null;
  /**
   * Holds the value last read by isNightModeEnabled and is overwritten on each call.
   */
  private static boolean nightMode = false;
  /**
   * A sixteen-entry lookup table that toHexString indexes with each 4-bit half of a byte.
   */
  private static final char[] HEX_DIGITS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70 };
  private static String KEY_HOTWORDS = "pref_key_hotwords";

  /**
   * Boolean preference that defaults to true. disableInitStat sets it to false.
   */
  private static String KEY_INIT_STAT = "pref_key_init_stat";

  /**
   * Opens MainActivity with Index 4 and TabIndex 0. FLAG_ACTIVITY_NEW_TASK is required because the
   * intent is also launched from a non-activity context, namely the PendingIntent in
   * buildUpdateNotification.
   */
  public static Intent getAppUpdateIntent(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, MainActivity.class);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle localBundle = new Bundle();
    localBundle.putInt("Index", 4);
    localBundle.putInt("TabIndex", 0);
    localIntent.putExtras(localBundle);
    return localIntent;
  }

  public static File getCacheDir(Context paramContext)
  {
    return paramContext.getCacheDir();
  }

  /**
   * Fires ACTION_DELETE with a package: URI so the system can ask the user to uninstall. Any
   * failure to start the activity is only printed.
   */
  public static void uninstallApp(Context paramContext, String paramString)
  {
    try
    {
      Uri localUri = Uri.fromParts("package", paramString, null);
      paramContext.startActivity(new Intent("android.intent.action.DELETE", localUri));
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  // Entries of the stored list have the form "packageName#versionCode" and are joined with '&'
  public static void onPackageChanged(Context paramContext, String packageName, boolean installed)
  {
    // Only the first entry whose package name matches is handled. Malformed entries without
    // exactly one '#' are skipped.
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(paramContext);
    ArrayList<String> localArrayList = splitByAmpersand(localSharedPreferences.getString("sp_last_local_need_update_list", ""));
    Iterator<String> localIterator = localArrayList.iterator();
    String entry;
    while (true)
    {
      if (!localIterator.hasNext())
      {
        // An empty entry marks that nothing matched, so the removal step below is skipped.
        entry = "";
        break;
      }
      entry = localIterator.next();
      String[] parts = entry.split("\\#");
      if ((parts == null) || (parts.length != 2) || (!parts[0].equals(packageName)))
        continue;
      try
      {
        int lastVersionCode = Integer.parseInt(parts[1]);
        if (installed)
        {
          // On install, the count drops only if the installed versionCode is higher than the
          // stored one. For example, a stored "c.d#3" with version 4 installed decrements the
          // count, while version 3 does not.
          if (paramContext.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionCode > lastVersionCode)
          {
            needUpdateAppCount--;
            if (needUpdateAppCount < 0)
              needUpdateAppCount = 0;
            refreshLocalUpdateIcon();
            sendUpdateCountBroadcast(paramContext, needUpdateAppCount);
            DebugLog.debug(TAG, "--NEED_UPDATE_APP_COUNT when app install");
          }
        }
        else
        {
          // An uninstall always decrements the count, because a removed app can no longer need an
          // update.
          needUpdateAppCount--;
          if (needUpdateAppCount < 0)
            needUpdateAppCount = 0;
          refreshLocalUpdateIcon();
          sendUpdateCountBroadcast(paramContext, needUpdateAppCount);
          DebugLog.debug(TAG, "--NEED_UPDATE_APP_COUNT when app uninstall");
        }
      }
      catch (Exception localException)
      {
        // A bad version number or an unknown package ends up here. The matched entry is still
        // removed below.
        localException.printStackTrace();
      }
      break;
    }
    // The matched entry is removed whether or not the count changed. For example, removing "c.d#3"
    // from "a.b#5&c.d#3" writes back "a.b#5".
    if ((!TextUtils.isEmpty(entry)) && (localArrayList.contains(entry)))
    {
      localArrayList.remove(entry);
      localSharedPreferences.edit().putString("sp_last_local_need_update_list", joinWithAmpersand(localArrayList)).commit();
      DebugLog.debug(TAG, "remove a app info");
    }
  }

  /**
   * The server address is re-read before the URL is taken, so a changed preference takes effect.
   * Nothing is sent when collectInstalledApps finds no packages.
   */
  public static void uploadLocalAppList(Context paramContext)
  {
    ServerUrls.initServerAddr(paramContext);
    UpdateRequest localUpdateRequest = new UpdateRequest(paramContext, ServerUrls.getPackNamesUrl(), 2);
    localUpdateRequest.addListener(new UpdateCheckListener(paramContext));
    ArrayList<AppItem> localArrayList = new ArrayList<AppItem>();
    collectInstalledApps(paramContext, localArrayList);
    if ((localArrayList != null) && (localArrayList.size() > 0))
    {
      String str = buildPackageQuery(localArrayList);
      localUpdateRequest.requestUrl(str, -1);
    }
  }

  /**
   * Appends to the caller's list rather than replacing it, and skips this app's own package. Each
   * item is filled with the label, icon, package name, version name, version code and APK path.
   */
  public static void collectInstalledApps(Context paramContext, ArrayList<AppItem> paramArrayList)
  {
    PackageManager localPackageManager = paramContext.getPackageManager();
    Intent localIntent = new Intent("android.intent.action.MAIN", null);
    localIntent.addCategory("android.intent.category.LAUNCHER");
    List<PackageInfo> localList = localPackageManager.getInstalledPackages(PackageManager.GET_SIGNATURES);
    if (localList != null)
    {
      int size = localList.size();
      for (int index = 0; index < size; index++)
      {
        PackageInfo localPackageInfo = (PackageInfo)localList.get(index);
        DebugLog.debug("apps", "package name " + localPackageInfo.packageName);
        if (localPackageInfo.packageName.equals(paramContext.getPackageName()))
          continue;
        AppItem localAppItem = new AppItem();
        localAppItem.setTitle(localPackageInfo.applicationInfo.loadLabel(paramContext.getPackageManager()).toString());
        localAppItem.setIcon(localPackageInfo.applicationInfo.loadIcon(localPackageManager));
        localAppItem.setPackageName(localPackageInfo.packageName);
        localAppItem.setVersionName(localPackageInfo.versionName);
        localAppItem.setVersionCode(localPackageInfo.versionCode);
        localAppItem.setPath(localPackageInfo.applicationInfo.publicSourceDir);
        paramArrayList.add(localAppItem);
      }
    }
  }

  /**
   * Null or empty paths are ignored. mkdirs also creates any missing parent directories.
   */
  public static void ensureDirExists(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return;
    File localFile = new File(paramString);
    if (!localFile.exists())
      localFile.mkdirs();
  }

  public static boolean isGreater(int first, int second)
  {
    return first > second;
  }

  /**
   * Returns true when FLAG_SYSTEM is set on the package. A package that is not installed returns
   * false instead of throwing.
   */
  public static boolean isSystemApp(PackageManager paramPackageManager, String paramString)
  {
    boolean isSystem = false;
    try
    {
      if ((paramPackageManager.getPackageInfo(paramString, 0).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
        isSystem = true;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
    }
    return isSystem;
  }

  /**
   * Reads in 1 KB chunks until read returns -1. The caller's stream is closed afterwards, so the
   * caller must not reuse it.
   */
  public static byte[] readStreamToBytes(InputStream paramInputStream)
    throws IOException
  {
    byte[] arrayOfByte = new byte[1024];
    ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
    while (true)
    {
      int count = paramInputStream.read(arrayOfByte);
      if (count == -1)
        break;
      localByteArrayOutputStream.write(arrayOfByte, 0, count);
    }
    localByteArrayOutputStream.close();
    paramInputStream.close();
    return localByteArrayOutputStream.toByteArray();
  }

  /**
   * The title puts the count first, so a count of 3 gives "3" followed by the title string. The
   * notification cancels itself when tapped, and its one-shot PendingIntent opens the update tab
   * from getAppUpdateIntent.
   */
  public static Notification buildUpdateNotification(Context paramContext, int paramInt)
  {
    Notification localNotification = new Notification();
    localNotification.icon = DrawableIds.notification_browser_phone;
    localNotification.flags = (Notification.FLAG_AUTO_CANCEL | localNotification.flags);
    String str = paramContext.getString(StringIds.bh_notification_check_local_app_update_description);
    PendingIntent localPendingIntent = PendingIntent.getActivity(paramContext, 0, getAppUpdateIntent(paramContext), PendingIntent.FLAG_ONE_SHOT);
    localNotification.setLatestEventInfo(paramContext, paramInt + paramContext.getResources().getString(StringIds.bh_notification_check_local_app_update_title), str, localPendingIntent);
    return localNotification;
  }

  /**
   * The dialog is shown before it is returned. The positive button runs the caller's listener,
   * while Cancel and back-press only dismiss it.
   */
  public static CustomDialog showConfirmDialog(Context paramContext, int dialogId, int titleId, String paramString, DialogInterface.OnClickListener paramOnClickListener)
  {
    CustomDialog localCustomDialog = new CustomDialog(paramContext);
    localCustomDialog.setCancelable(true);
    localCustomDialog.setTitle(paramContext.getResources().getString(titleId));
    localCustomDialog.setMessage(paramString);
    localCustomDialog.setPositiveButton(StringIds.bh_Ok, paramOnClickListener);
    localCustomDialog.setNegativeButton(StringIds.bh_Cancel, new DismissClickListener());
    localCustomDialog.show();
    return localCustomDialog;
  }

  /**
   * Same as getAppUpdateIntent, except TabIndex is 1 instead of 0.
   */
  public static Intent getAppManagerIntent(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, MainActivity.class);
    localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Bundle localBundle = new Bundle();
    localBundle.putInt("Index", 4);
    localBundle.putInt("TabIndex", 1);
    localIntent.putExtras(localBundle);
    return localIntent;
  }

  public static String formatFileSize(Context paramContext, long paramLong)
  {
    return Formatter.formatFileSize(paramContext, paramLong);
  }

  /**
   * The trailing slash lets getCachedFilePath append a subdirectory straight away. The directory
   * is created only when create is true.
   */
  public static String buildIconCacheDir(Context paramContext, boolean create)
  {
    String str = paramContext.getCacheDir().getAbsolutePath() + "/icon/";
    if (create)
      ensureDirExists(str);
    return str;
  }

  /**
   * Returns everything before the last '/', so "a/b/c.apk" gives "a/b". A path with no '/' makes
   * lastIndexOf return -1, and substring then throws.
   */
  public static String parentDirectory(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      return null;
    return paramString.substring(0, paramString.lastIndexOf("/"));
  }

  /**
   * Codes without their own case get the generic error text with the code appended, for example
   * "(500)".
   */
  public static String getDownloadErrorString(Resources paramResources, int paramInt)
  {
    String str;
    switch (paramInt)
    {
    case 406:
      str = paramResources.getString(StringIds.bh_download_not_acceptable);
      break;
    case 411:
      str = paramResources.getString(StringIds.bh_download_length_required);
      break;
    case 412:
      str = paramResources.getString(StringIds.bh_download_precondition_failed);
      break;
    case 490:
      str = paramResources.getString(StringIds.bh_download_canceled);
      break;
    case 492:
      str = paramResources.getString(StringIds.bh_download_file_error);
      break;
    case 495:
    case 496:
      str = paramResources.getString(StringIds.bh_download_network_error);
      break;
    default:
      str = paramResources.getString(StringIds.bh_download_error) + "(" + paramInt + ")";
      break;
    }
    return str;
  }

  /**
   * Error codes are routed to getDownloadErrorString first. Any other code not listed here falls
   * back to the paused text.
   */
  public static String getDownloadStatusString(Resources paramResources, int paramInt)
  {
    String str;
    if (DownloadStatus.isStatusError(paramInt))
    {
      str = getDownloadErrorString(paramResources, paramInt);
    }
    else
    {
      switch (paramInt)
      {
      case 190:
        str = paramResources.getString(StringIds.bh_download_pending);
        break;
      case 192:
        str = paramResources.getString(StringIds.bh_download_running);
        break;
      case 194:
        str = paramResources.getString(StringIds.bh_download_waiting);
        break;
      default:
        str = paramResources.getString(StringIds.bh_download_running_paused);
        break;
      }
    }
    return str;
  }

  /**
   * Each byte becomes two table entries, high half first. Masking with 0xF0 before the unsigned
   * shift stops a negative byte from sign-extending, so -1 gives index 15 twice.
   */
  public static String toHexString(byte[] paramArrayOfByte)
  {
    StringBuilder localStringBuilder = new StringBuilder(2 * paramArrayOfByte.length);
    for (int index = 0; index < paramArrayOfByte.length; index++)
    {
      localStringBuilder.append(HEX_DIGITS[((0xF0 & paramArrayOfByte[index]) >>> 4)]);
      localStringBuilder.append(HEX_DIGITS[(0xF & paramArrayOfByte[index])]);
    }
    return localStringBuilder.toString();
  }

  /**
   * A new comparator is created on each call, because the Collator inside it is not shared.
   */
  public static final Comparator getAppInfoComparator()
  {
    return new AppInfoComparator();
  }

  public static void initScale(Context paramContext)
  {
    densityOffset = (int)(paramContext.getResources().getDisplayMetrics().density * densityOffset);
  }

  public static void setMainActivity(MainActivity activity)
  {
    mainActivity = activity;
  }

  /**
   * For packages a and b this gives "ks[]=a&ks[]=b". An empty list gives "".
   */
  private static String buildPackageQuery(ArrayList<AppItem> paramArrayList)
  {
    int size = paramArrayList.size();
    String query = "";
    for (int index = 0; index < size; index++)
    {
      String packageName = paramArrayList.get(index).getPackageName();
      query = index == 0 ? query + "ks[]=" + packageName : query + "&ks[]=" + packageName;
    }
    return query;
  }

  public static void refreshLocalUpdateIcon()
  {
    if (mainActivity != null)
    {
      mainActivity.setBottomTipCount(needUpdateAppCount);
      DebugLog.debug(TAG, "setLocalAppUpdateIcon(" + needUpdateAppCount + ")");
    }
  }

  /**
   * Sends the count as an int extra, together with the plugin name, in a broadcast any receiver
   * for that action can get.
   */
  public static void sendUpdateCountBroadcast(Context paramContext, int paramInt)
  {
    Intent localIntent = new Intent("com.qihoo360.browser.plugin");
    localIntent.putExtra("plugin_name", "appstore");
    localIntent.putExtra("appstore.notify_update_local_app", paramInt);
    paramContext.sendBroadcast(localIntent);
  }

  /**
   * Any exception from looking up the launch intent or starting it is printed and swallowed.
   */
  public static void launchApp(Context paramContext, String paramString)
  {
    try
    {
      paramContext.startActivity(paramContext.getPackageManager().getLaunchIntentForPackage(paramString));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Returns false at the first required item missing from the list. An empty required list gives
   * true.
   */
  static boolean containsAll(ArrayList<String> paramArrayList, ArrayList<String> required)
  {
    for (String item : required)
    {
      if (!paramArrayList.contains(item))
        return false;
    }
    return true;
  }

  /**
   * Keeps only the ASCII digits, in order, so "v1.2.3" gives "123". Input with no digits gives
   * "0".
   */
  public static String extractDigits(String paramString)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    int length = paramString.length();
    for (int index = 0; index < length; index++)
    {
      char ch = paramString.charAt(index);
      if ((ch >= '0') && (ch <= '9'))
        localStringBuilder.append(ch);
    }
    return localStringBuilder.toString().length() <= 0 ? "0" : localStringBuilder.toString();
  }

  public static void installApk(Context paramContext, String paramString)
  {
    try
    {
      Intent localIntent = new Intent("android.intent.action.VIEW");
      localIntent.setDataAndType(Uri.parse("file://" + paramString), "application/vnd.android.package-archive");
      localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      paramContext.startActivity(localIntent);
    }
    catch (Exception localException)
    {
      DebugLog.debug("install", "\u951f\u65a4\u62f7\u88c5" + paramString + "\u5931\u951f\u65a4\u62f7");
    }
  }

  // Icons are cached under <cache>/icon/<first two hex chars of md5>/<remaining hex chars>
  public static String getCachedFilePath(Context paramContext, String paramString)
  {
    // Any exception, such as a hash shorter than two characters, leaves the result null. The
    // directory is not created here because create is false.
    String path = null;
    try
    {
      String hash = md5(paramString);
      path = buildIconCacheDir(paramContext, false) + hash.substring(0, 2) + "/" + hash.substring(2);
    }
    catch (Exception localException)
    {
    }
    return path;
  }

  public static boolean fileExists(String paramString)
  {
    // Returns false for a null or empty path without touching the filesystem.
    return (!TextUtils.isEmpty(paramString)) && (new File(paramString).exists());
  }

  /**
   * Returns false for an empty path, a missing file, or an exception. Otherwise it returns the
   * result of File.delete.
   */
  public static boolean deleteFile(String paramString)
  {
    try
    {
      if (!TextUtils.isEmpty(paramString))
      {
        File localFile = new File(paramString);
        if (localFile.exists())
        {
          return localFile.delete();
        }
      }
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  /**
   * Measures the filesystem holding the cache directory's parent and returns the free space in KB,
   * or 1024 if that parent does not exist. For example, 1000 free blocks of 4096 bytes give 4000.
   * The int block count is multiplied by the long block size, so the product does not overflow an
   * int.
   */
  public static long getAvailableCacheSpace(Context paramContext)
  {
    long availableKb = 1024L;
    File cacheDir = paramContext.getCacheDir();
    if (fileExists(cacheDir.getParent()))
    {
      StatFs localStatFs = new StatFs(cacheDir.getParent());
      long blockSize = localStatFs.getBlockSize();
      availableKb = localStatFs.getAvailableBlocks() * blockSize / 1024L;
    }
    return availableKb;
  }

  /**
   * Hashes the bytes in the platform default charset. If MD5 is unavailable, the input string is
   * returned unchanged.
   */
  public static String md5(String paramString)
  {
    try
    {
      MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
      localMessageDigest.update(paramString.getBytes());
      paramString = toHexString(localMessageDigest.digest());
    }
    catch (NoSuchAlgorithmException localNoSuchAlgorithmException)
    {
      localNoSuchAlgorithmException.printStackTrace();
    }
    return paramString;
  }

  /**
   * Returns "" when the version name is empty or the package lookup fails.
   */
  public static String getAppVersionName(Context paramContext)
  {
    try
    {
      String str = String.format("%s", new Object[] { paramContext.getPackageManager().getPackageInfo(paramContext.getPackageName(), 0).versionName });
      if ((str != null) && (str.length() != 0))
        return str;
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException)
    {
      localNameNotFoundException.printStackTrace();
    }
    return "";
  }

  /**
   * Returns true only when the text parses as JSON and its "errno" is 0. A missing errno or
   * unparseable text gives false.
   */
  public static boolean isResponseOk(String paramString)
  {
    boolean ok = true;
    try
    {
      if (new JSONObject(paramString).getInt("errno") != 0)
        ok = false;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      ok = false;
    }
    return ok;
  }

  /**
   * The default SharedPreferences are cached in the static field on first use and shared with
   * disableInitStat.
   */
  public static boolean isInitStatEnabled(Context paramContext)
  {
    if (prefs == null)
      prefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
    return prefs.getBoolean(KEY_INIT_STAT, true);
  }

  /**
   * Empty pieces are dropped, so "a&&b&" gives [a, b] and "" gives an empty list.
   */
  static ArrayList<String> splitByAmpersand(String paramString)
  {
    String[] arrayOfString = paramString.split("\\&");
    ArrayList<String> localArrayList = new ArrayList<String>();
    for (String str : arrayOfString)
    {
      if (TextUtils.isEmpty(str))
        continue;
      localArrayList.add(str);
    }
    return localArrayList;
  }

  /**
   * This is the inverse of splitByAmpersand: [a, b] gives "a&b" and an empty list gives "".
   */
  static String joinWithAmpersand(ArrayList<String> paramArrayList)
  {
    String str = "";
    for (String item : paramArrayList)
      str = !str.equals("") ? str + "&" + item : str + item;
    return str;
  }

  /**
   * commit writes synchronously, so a StatTask running in the background sees the change at once.
   */
  public static void disableInitStat(Context paramContext)
  {
    if (prefs == null)
      prefs = PreferenceManager.getDefaultSharedPreferences(paramContext);
    SharedPreferences.Editor localEditor = prefs.edit();
    localEditor.putBoolean(KEY_INIT_STAT, false);
    localEditor.commit();
  }

  public static boolean isNightModeEnabled(Context paramContext)
  {
    nightMode = PreferenceManager.getDefaultSharedPreferences(paramContext).getBoolean("enable_night_mode", false);
    return nightMode;
  }

  /**
   * Reads from the separate "UXHelper" preferences file rather than the default one, and defaults
   * to true.
   */
  public static boolean isHipCollectionEnabled(Context paramContext)
  {
    return paramContext.getSharedPreferences("UXHelper", Context.MODE_PRIVATE).getBoolean("USEHIPCOLLECTION", true);
  }
}
