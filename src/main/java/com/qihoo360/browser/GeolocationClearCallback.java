/*
 * Receives the answer from GeolocationPermissions.getAllowed for a single origin and clears that
 * origin's stored geolocation permission only when the answer is true.
 */
package com.qihoo360.browser;

import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;

class GeolocationClearCallback implements ValueCallback  
{
  final GeolocationPermissionSync owner;
  final String origin;

  GeolocationClearCallback(GeolocationPermissionSync paramGeolocationPermissionSync, String paramString)
  {
    this.owner = paramGeolocationPermissionSync;
    this.origin = paramString;
  }

  public void clearIfGranted(Boolean paramBoolean)
  {
    // A null or false answer leaves the origin's permission untouched.
    if ((paramBoolean != null) && (paramBoolean.booleanValue()))
      GeolocationPermissions.getInstance().clear(this.origin);
  }

  public void onReceiveValue(Object paramObject)
  {
    clearIfGranted((Boolean)paramObject);
  }
}
