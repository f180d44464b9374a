/*
 * Keeps an in-memory copy of the app store's download rows and pushes it to listeners whenever the
 * content provider reports a change. register subscribes to appstoreUri and its descendant URIs,
 * then loads once at once; each onChange re-queries, replaces tasks, and calls every listener with
 * the new list. getDownloadInfo reads from that last list, so it finds nothing before register or
 * the first change. Observer callbacks run on the Handler made in the constructor, so it must be
 * built on a thread with a Looper.
 */
package com.qihoo.appstore.core;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.qihoo.appstore.provider.download.DownloadStatus;

import java.util.ArrayList;

/**
 * Watches the app store's download rows (all of them, or one package's) and hands the current
 * list of DownloadInfo to its listeners on every change. The statics act on one download.
 */
public class DownloadWatcher extends ContentObserver
{
    private Context context;
    /**
     * Null means every row; otherwise the query keeps only rows whose apkid equals this name.
     */
    private String packageName;
    private ArrayList listeners = new ArrayList();
    /**
     * Replaced rather than changed in place on each query, so a list already handed to a listener
     * keeps its old rows.
     */
    private ArrayList tasks = new ArrayList();
    private boolean registered;

    public DownloadWatcher( Context context )
    {
        this( context, null );
    }

    public DownloadWatcher( Context context, String packageName )
    {
        super( new Handler() );
        this.context = context;
        this.packageName = packageName;
    }

    public void addListener( ListUpdateCallback listener )
    {
        // Adding the same listener twice is ignored, so it is called once per change.
        if ( !listeners.contains( listener ) )
        {
            listeners.add( listener );
        }
    }

    public void removeListener( ListUpdateCallback listener )
    {
        listeners.remove( listener );
    }

    /** Starts watching and loads the list once. */
    public void register()
    {
        if ( !registered )
        {
            registered = true;
            context.getContentResolver().registerContentObserver( DownloadStatus.appstoreUri, true, this );
        }
        // Runs even when already registered, so a second register call simply reloads and
        // notifies.
        onChange( false );
    }

    public void unregister()
    {
        if ( registered )
        {
            registered = false;
            context.getContentResolver().unregisterContentObserver( this );
        }
    }

    @Override
    public void onChange( boolean selfChange )
    {
        // The query runs on the calling thread, which for provider changes is the observer's
        // Handler thread.
        tasks = query();
        for ( int i = 0; i < listeners.size(); i++ )
        {
            ( (ListUpdateCallback) listeners.get( i ) ).onTaskListLoaded( tasks );
        }
    }

    /** The last loaded row for this package, or null. */
    public DownloadInfo getDownloadInfo( String packageName )
    {
        for ( int i = 0; i < tasks.size(); i++ )
        {
            DownloadInfo info = (DownloadInfo) tasks.get( i );
            // The comparison ignores case; a null argument throws here, while a row with a null
            // package name just fails to match.
            if ( packageName.equalsIgnoreCase( info.packageName ) )
            {
                return info;
            }
        }
        return null;
    }

    private ArrayList query()
    {
        ArrayList list = new ArrayList();
        Cursor cursor = null;
        try
        {
            cursor = packageName == null
                    ? context.getContentResolver().query( DownloadStatus.appstoreUri, null, null, null, null )
                    : context.getContentResolver().query( DownloadStatus.appstoreUri, null, "apkid=?", new String[] { packageName }, null );
            while ( cursor != null && cursor.moveToNext() )
            {
                DownloadInfo info = new DownloadInfo();
                info.id = cursor.getLong( cursor.getColumnIndexOrThrow( "_id" ) );
                info.title = cursor.getString( cursor.getColumnIndexOrThrow( "title" ) );
                info.packageName = cursor.getString( cursor.getColumnIndexOrThrow( "apkid" ) );
                info.status = cursor.getInt( cursor.getColumnIndexOrThrow( "status" ) );
                info.currentBytes = cursor.getLong( cursor.getColumnIndexOrThrow( "current_bytes" ) );
                info.totalBytes = cursor.getLong( cursor.getColumnIndexOrThrow( "total_bytes" ) );
                info.filePath = cursor.getString( cursor.getColumnIndexOrThrow( "_data" ) );
                list.add( info );
            }
        }
        catch ( Exception e )
        {
            // Any failure, including a missing column from getColumnIndexOrThrow, ends the loop;
            // rows read before it are still returned, and finally closes the cursor.
            DebugLog.debug( "AppInstaller", "query failed " + e.getMessage() );
        }
        finally
        {
            if ( cursor != null )
            {
                cursor.close();
            }
        }
        return list;
    }

    /** Pauses a running download. */
    public void pauseTask( long id )
    {
        DownloadStatus.pauseDownload( context.getContentResolver(), id );
    }

    /** Lets a held download go on when its cancel was not confirmed. */
    public void resumeTask( long id )
    {
        DownloadStatus.resumeDownload( context.getContentResolver(), id );
    }

    /** Removes the download and its file. */
    public static void cancelDownload( Context context, long id, String path )
    {
        DownloadStatus.clearDownload( context.getContentResolver(), id );
        AppUtils.deleteFile( path );
    }

    /** Installs the finished APK of this download. */
    public static void install( Context context, long id )
    {
        DownloadInfo info = DownloadStatus.queryDownloadInfo( context, id );
        if ( info != null )
        {
            AppUtils.installApk( context, info.filePath );
        }
    }
}
