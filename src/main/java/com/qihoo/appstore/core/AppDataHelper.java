package com.qihoo.appstore.core;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;

import com.qihoo.appstore.StringIds;
import com.qihoo.appstore.activities.MainActivity;

/**
 * Store-wide actions on the running MainActivity: back to the browser, back from a category list,
 * and exit.
 */
public class AppDataHelper
{
    private static MainActivity mainActivity;

    public static void init( MainActivity activity )
    {
        mainActivity = activity;
    }

    /** Opens the browser, which knows the store by the launchedby extra. */
    public static void onBottomTouchUp()
    {
        Intent i = new Intent();
        i.setComponent( new ComponentName( mainActivity.getPackageName(),
                mainActivity.getString( StringIds.bh_launcher_activity_class_name ) ) );
        i.setAction( Intent.ACTION_VIEW );
        i.putExtra( "launchedby", "com.qihoo.appstore.androidbrowser.plug-in" );
        mainActivity.startActivity( i );
    }

    public static void afterBottomTouchUp()
    {
        mainActivity.moveTaskToBack( false );
    }

    /** Leaves a category list for the section selected in the bottom bar. */
    public static void goBack()
    {
        mainActivity.onKeyUp( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK ) );
    }

    public static void exitApp()
    {
        exitApp( false );
    }

    public static void exitApp( boolean force )
    {
        if ( mainActivity != null )
        {
            mainActivity.exitApp();
        }
    }
}
