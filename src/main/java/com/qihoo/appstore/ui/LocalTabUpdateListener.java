package com.qihoo.appstore.ui;

import com.qihoo.appstore.core.ListUpdateCallback;

import java.util.ArrayList;

/**
 * Hands the updated list to LocalTab through its static access$600 bridge.
 */
class LocalTabUpdateListener
  implements ListUpdateCallback
{
  LocalTabUpdateListener(LocalTab localtab)
  {
    super();
    this.localTab = localtab;
  }

  @Override
  public void onDataUpdated(ArrayList arraylist) {
    LocalTab.access$600(this.localTab, arraylist);
  }

	final LocalTab localTab;
}
