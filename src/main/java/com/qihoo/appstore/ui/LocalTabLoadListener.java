/*
 * Adapts ListLoadCallback to a LocalTab, passing each result list straight through with no
 * filtering.
 */
package com.qihoo.appstore.ui;

import com.qihoo.appstore.http.ListLoadCallback;

import java.util.ArrayList;

/**
 * Hands the loaded list to LocalTab.loadRemoteInfo.
 */
class LocalTabLoadListener
  implements ListLoadCallback
{
  LocalTabLoadListener(LocalTab localtab)
  {
    super();
    this.localTab = localtab;
  }

  @Override
  public void onDataLoaded(ArrayList arraylist) {
	  this.localTab.loadRemoteInfo(arraylist);
  }

	final LocalTab localTab;
}
