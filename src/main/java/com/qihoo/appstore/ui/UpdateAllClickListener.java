package com.qihoo.appstore.ui;

import android.view.View;

/** "Update all": starts or restarts the download of every app marked for update. */
class UpdateAllClickListener implements View.OnClickListener
{
    final LocalTab localTab;

    UpdateAllClickListener( LocalTab localTab )
    {
        this.localTab = localTab;
    }

    @Override
    public void onClick( View v )
    {
        localTab.resumeDownloads();
    }
}
