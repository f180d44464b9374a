package com.qihoo360.browser;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.GeolocationPermissions;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Keeps the WebView geolocation permissions in sync with the origins listed
 * in the "allowed_geolocation_origins" secure setting.
 *
 * The last read value is stored in the default shared preferences; when the
 * setting differs from it, newly listed origins are granted and origins that
 * were removed from the list are revoked.
 */
class GeolocationPermissionSync
{
    private final Context context;
    private final SettingsObserver observer;
    
    public GeolocationPermissionSync(Context context)
    {
        this.context = context;
        this.observer = new SettingsObserver(this);
    }
    
    /**
     * Splits on runs of whitespace and drops empty pieces, so duplicates and extra spaces
     * collapse.
     */
    private static HashSet parseOrigins(String paramString){
        HashSet localHashSet = new HashSet();
        if (!TextUtils.isEmpty(paramString))
            for (String str : paramString.split("\\s+"))
                if (!TextUtils.isEmpty(str))
                    localHashSet.add(str);
        return localHashSet;
    }

  /**
   * Returns the elements of paramSet1 that are not in paramSet2, as a new set.
   */
  private Set difference(Set paramSet1, Set paramSet2){
    HashSet localHashSet = new HashSet(paramSet1.size());
    Iterator localIterator = paramSet1.iterator();
    while (localIterator.hasNext())
    {
        Object localObject = localIterator.next();
        if (paramSet2.contains(localObject))
                continue;
        localHashSet.add(localObject);
    }
    return localHashSet;
}

/**
 * Grants geolocation permission to the given origins.
 */
  private void allowOrigins(Set paramSet){
        Iterator localIterator = paramSet.iterator();
        while (localIterator.hasNext())
        {
          String str = (String)localIterator.next();
          GeolocationPermissions.getInstance().allow(str);
        }
      }

  /**
   * Revokes geolocation permission if it is currently granted to the
   * given set of origins.
   */
  private void revokeOrigins(Set paramSet){
    Iterator localIterator = paramSet.iterator();
    while (localIterator.hasNext())
    {
      String str = (String)localIterator.next();
      GeolocationPermissions.getInstance().getAllowed(str, new GeolocationClearCallback(this, str)); 
    }
  }  
  
  /**
   * Runs on a background thread. Compares the setting with the last value read. For example, old
   * "a b" and new "b c" revoke a and allow c. The new value is stored before permissions change,
   * so a failure after the commit is not retried until the setting changes again.
   */
  final void syncPermissions(){
    String newOrigins = readAllowedOrigins();
    SharedPreferences localSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    String lastOrigins = localSharedPreferences.getString("last_read_allow_geolocation_origins", "");
    if (!TextUtils.equals(lastOrigins, newOrigins))
    {
      localSharedPreferences.edit().putString("last_read_allow_geolocation_origins", newOrigins).commit();
      HashSet lastSet = parseOrigins(lastOrigins);
      HashSet newSet = parseOrigins(newOrigins);
      Set addedOrigins = difference(newSet, lastSet);
      revokeOrigins(difference(lastSet, newSet));
      allowOrigins(addedOrigins);
    }
  }

  private String readAllowedOrigins(){
    String str = Settings.Secure.getString(this.context.getContentResolver(), "allowed_geolocation_origins");
    // An absent setting counts as an empty list, matching the stored default.
    if (str == null)
      str = "";
    return str;
  }
  
  /**
   * Syncs once right after registering, so changes made while nothing was observing are still
   * applied.
   */
  public void register(){
    Uri localUri = Settings.Secure.getUriFor("allowed_geolocation_origins");
    this.context.getContentResolver().registerContentObserver(localUri, false, this.observer);
    startSync();
  }
  
  public void unregister(){
    this.context.getContentResolver().unregisterContentObserver(this.observer);
  }
  
  void startSync(){
    new GeolocationSyncTask(this).execute(new Void[0]);
  }
    
}
