/*
 * Runs the owner's syncPermissions on the AsyncTask background thread, so the settings read and
 * the preference commit stay off the calling thread; the task returns no result.
 */
package com.qihoo360.browser;

import android.os.AsyncTask;

class GeolocationSyncTask extends AsyncTask  
{
final GeolocationPermissionSync owner;

GeolocationSyncTask(GeolocationPermissionSync paramGeolocationPermissionSync)
{
this.owner = paramGeolocationPermissionSync;
}

protected Void syncInBackground(Void[] paramArrayOfVoid)
{
  this.owner.syncPermissions();
  return null;
}

@Override
protected Object doInBackground(Object[] paramArrayOfObject)
{
  return syncInBackground((Void[]) paramArrayOfObject);
}
}
