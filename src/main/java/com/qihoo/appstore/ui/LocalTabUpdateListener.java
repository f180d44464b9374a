/*
 * Adapts ListUpdateCallback to a LocalTab: each task list given to onTaskListLoaded is passed
 * unchanged to updateDownloadStatus.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.core.ListUpdateCallback;

import java.util.ArrayList;

class LocalTabUpdateListener
  implements ListUpdateCallback
{
  LocalTabUpdateListener(LocalTab localtab)
  {
    super();
    this.localTab = localtab;
  }

  @Override
  public void onTaskListLoaded(ArrayList arraylist) {
    this.localTab.updateDownloadStatus(arraylist);
  }

	final LocalTab localTab;
}
