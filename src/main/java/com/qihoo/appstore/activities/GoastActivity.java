/*
 * Finishes itself as soon as it is created, so it never shows any content.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.os.Bundle;

public class GoastActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        finish();
    }
}
