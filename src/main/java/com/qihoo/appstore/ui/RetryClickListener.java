/*
 * Click listener for the retry button; it calls the owning description tab's reload.
 */
package com.qihoo.appstore.ui;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener
{

    final AppDescriptionTab owner;

    RetryClickListener(AppDescriptionTab appdescriptiontab)
    {
        owner = appdescriptiontab;
    }

    @Override
    public void onClick(View view)
    {
        owner.reload();
    }
}
