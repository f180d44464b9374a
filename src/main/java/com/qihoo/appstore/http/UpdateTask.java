package com.qihoo.appstore.http;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.core.AppUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches one store URL for an UpdateRequest and parses its reply {errno, errmsg, data:[...]} into
 * App entries; with requestType 3 each entry also gets its AppDetail. The owner gets
 * finish(cancelled, apps, errno), errno 0 for a good reply, which also moves it to the next page.
 */
class UpdateTask extends AsyncTask<String, Void, ArrayList>
{
    private final UpdateRequest owner;
    private int errno;

    UpdateTask( UpdateRequest owner )
    {
        this.owner = owner;
    }

    @Override
    protected ArrayList doInBackground( String... urls )
    {
        ArrayList apps = new ArrayList();
        try
        {
            JSONObject json = new JSONObject( HttpHelper.httpGet( owner.context, urls[0] ) );
            errno = json.optInt( "errno", 3 );
            JSONArray data = json.optJSONArray( "data" );
            for ( int i = 0; errno == 0 && data != null && i < data.length(); i++ )
            {
                apps.add( App.fromJson( data.getJSONObject( i ), owner.requestType == 3 ) );
            }
        }
        catch ( Exception e )
        {
            errno = 3;
        }
        PackageManager pm = owner.context.getPackageManager();
        for ( int i = 0; i < apps.size(); i++ )
        {
            App app = (App) apps.get( i );
            try
            {
                PackageInfo info = pm.getPackageInfo( app.getPackageName(), 0 );
                app.setInstalled( true );
                app.setHasUpdate( AppUtils.isGreater( app.getVersionCode(), info.versionCode ) );
            }
            catch ( Exception e )
            {
                // not installed
            }
        }
        return apps;
    }

    @Override
    protected void onPostExecute( ArrayList apps )
    {
        if ( errno == 0 )
        {
            owner.pageIndex++;
        }
        owner.finish( false, apps, errno );
    }

    @Override
    protected void onCancelled()
    {
        owner.finish( true, null, -1 );
    }
}
