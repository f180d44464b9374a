/*
 * Routes clicks on the sub-views of an app row to actions on the owning LocalTab: starting an
 * update download, installing a finished download, pausing or resuming one, uninstalling, ignoring
 * an update, or resuming all downloads. The clicked view's id chooses the branch, and the item's
 * selected flag and state code choose the action inside it. Each click on a non-null item first
 * records that item as the tab's selectedItem.
 */
package com.qihoo.appstore.ui;

import android.view.View;

import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.appinfo.AppItem;
import com.qihoo.appstore.provider.download.DownloadStatus;
import com.qihoo.appstore.core.DownloadWatcher;
import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;
import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;

class LocalTabItemClickListener
  implements AppItemBinder
{
  LocalTabItemClickListener(LocalTab localtab)
  {
    super();
    this.localTab = localtab;
  }

  @Override
  public void onSubItemClick(View view, AppItem appitem) {
    // A null item does nothing, and selectedItem keeps its previous value.
    if (appitem == null)
      return;
    this.localTab.selectedItem = appitem;
    boolean selected = appitem.isSelected();
    int state = appitem.getState();
    if (view.getId() == ResourceIds.app_update_status)
    {
      if (selected)
      {
       
        // A state of -2 starts a fresh download. The update_count preference is incremented and
        // committed before the download begins.
        if (state == -2)
        {
          StatsManager.getInstance().add(StatCodes.clickAppManageUpdateItem, 1);
          // Read, increment and write back: a stored 4 becomes 5, and a missing key counts from 0,
          // so the first click stores 1.
          int update_count = this.localTab.preferences.getInt("update_count", 0);
          update_count++;
          this.localTab.preferences.edit().putInt("update_count", update_count).commit();
          this.localTab.startDownload(appitem);
        }else if (DownloadStatus.isStatusSuccess(state))
        {
          DownloadWatcher.install(this.localTab.activity, appitem.getTimestamp());
        }else if ((DownloadStatus.isDownloadingStatus(state)) || (DownloadStatus.isStatusPaused(state)))
        {
          DownloadStatus.togglePause(this.localTab.activity.getContentResolver(),
            appitem.getTimestamp());
        }else if ((state == 192) || (state == 190))
        {
        	// Reached only for state 192 or 190, and only when none of the status checks above
        	// matched.
        	DownloadStatus.resumeDownload(this.localTab.activity.getContentResolver(),
            appitem.getTimestamp());
        	
        }

      }
      else
      {
      
        // On the update-status view, an unselected item uninstalls by package name, the same
        // action as the app_status branch below.
        DebugLog.debug("cb", "uninstall app");
        StatsManager.getInstance().add(StatCodes.clickAppManageUninstallItem, 1);
        AppUtils.uninstallApp(this.localTab.activity, appitem.getPackageName());
      }
    }else if (view.getId() == ResourceIds.app_status)
    {
      if (!selected)
      {
    
        DebugLog.debug("cb", "uninstall app");
        StatsManager.getInstance().add(StatCodes.clickAppManageUninstallItem, 1);
        AppUtils.uninstallApp(this.localTab.activity, appitem.getPackageName());
      }
      else
      {
        // On app_status, a selected item ignores its update instead of being uninstalled.
        StatsManager.getInstance().add(StatCodes.clickAppManageIgnoreItem, 1);
        this.localTab.ignoreUpdate(appitem);
      }
    }
    else if (view.getId() == ResourceIds.app_update_all1)
    {
      this.localTab.resumeDownloads();
    }

    // This check sits outside the chain above and runs after it. Only app_percent on a selected,
    // downloading item opens the cancel dialog.
    if ((view.getId() == ResourceIds.app_percent) && 
      (selected) && (DownloadStatus.isDownloadingStatus(state)))
    {
      this.localTab.showCancelDialog();
    }
    
  }

	/**
	 * The owning tab, through which this listener reads and writes selectedItem, preferences and
	 * activity.
	 */
	final LocalTab localTab;
}
