/*
 * Handles the result of an update check by counting apps that have an update and are not ignored
 * at their current version, then decides whether to post an update notification. Each counted app
 * adds a "package#versionCode" key. The new key list is compared with the list saved in default
 * preferences by the previous run. Only when they differ is a notification posted, and only if the
 * named store package is not installed; the new list is then saved either way. The icon refresh
 * and count broadcast run for every non-empty result.
 */
package com.qihoo.appstore.core;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.http.ResultListener;

import java.util.ArrayList;
import java.util.Iterator;

final class UpdateCheckListener implements ResultListener {
  final Context context;

  UpdateCheckListener(Context context) {
    this.context = context;
  }

  @Override public void onResult(boolean cancelled, ArrayList apps, int errno) {
    ArrayList<String> update_key_list = new ArrayList<String>();
    // A null or empty result skips everything, so the stored count, the saved list, the icon and
    // the broadcast are left untouched.
    if (apps != null && apps.size() > 0) {
      int updateCount = 0;
      SharedPreferences spIgnore =
          context.getSharedPreferences("UpdateIgnoreList", Context.MODE_PRIVATE);
      if (apps != null && apps.size() > 0) {
        for (Iterator iterator = apps.iterator(); iterator.hasNext(); ) {
          App app = (App) iterator.next();
          if (app.hasUpdate()) {
            String sp_ignore_key = app.getPackageName();
            boolean isInIgnoreList = spIgnore.contains(sp_ignore_key);
            // The ignore list stores an int per key; an ignored app counts again once its version
            // code exceeds it, e.g. stored 5 and version code 6.
            boolean isIppTooNew =
                spIgnore.contains(sp_ignore_key) && spIgnore.getInt(sp_ignore_key, -1) < app.getVersionCode();

            // skip apps that were ignored at this or a newer version
            if (isInIgnoreList && !isIppTooNew) continue;

            updateCount++;
            // Entries look like "packageName#versionCode", so a new version code for the same key
            // changes the list and allows a fresh notification.
            update_key_list.add(app.getPackageName() + "#" + app.getVersionCode());
          }
        }
      }

      // The count is published before the list comparison, so it reflects this result even when no
      // notification follows.
      AppUtils.needUpdateAppCount = updateCount;
      SharedPreferences spl = PreferenceManager.getDefaultSharedPreferences(context);
      String lastNeedUpAppList = spl.getString("sp_last_local_need_update_list", "");
      ArrayList<String> lastNeedUpList = AppUtils.splitByAmpersand(lastNeedUpAppList);
      // The two containsAll checks, one in each direction, treat the lists as equal sets. For
      // example, saved "a#3" against new "a#4" differ and a notification is posted, while the same
      // keys in another order do not.
      if (updateCount > 0 && !(AppUtils.containsAll(lastNeedUpList, update_key_list) && AppUtils.containsAll(update_key_list, lastNeedUpList))) {
        PackageManager pm;
        pm = context.getPackageManager();
        // The flag turns false only when getApplicationInfo throws NameNotFoundException for the
        // absent package.
        boolean isQihooStoreInstalled = true;
        try {
          pm.getApplicationInfo("com.qihoo.appstore", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
          isQihooStoreInstalled = false;
        }

        if (!isQihooStoreInstalled) {
          NotificationManager manager =
              (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          // The notification id is fixed at 1, so a later post replaces the earlier notification
          // rather than adding another.
          manager.notify(1,
              AppUtils.buildUpdateNotification(context, updateCount));
        }
        // The list is saved whether or not a notification was shown, so the same set of updates is
        // not announced again on the next check.
        spl.edit()
            .putString("sp_last_local_need_update_list",
                AppUtils.joinWithAmpersand(update_key_list))
            .commit();
      }

      AppUtils.refreshLocalUpdateIcon();
      AppUtils.sendUpdateCountBroadcast(context, updateCount);
    }
  }
}
