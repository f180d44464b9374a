/*
 * Builds a paged request URL from a base URL, paging values and added parameters, then runs it
 * through an UpdateTask and passes the outcome to every registered ResultListener. The running
 * flag lets only one request be in flight: requestPage and requestUrl do nothing while it is set.
 * finish notifies the listeners and then clears running and task, and cancel clears them as well.
 * setUrl replaces the base and drops the added parameters.
 */
package com.qihoo.appstore.http;

import android.content.Context;

import com.qihoo.appstore.core.DebugLog;

import java.util.ArrayList;

public class UpdateRequest
{
    private String baseUrl;
    private boolean running;
    int requestType;
    /**
     * Page number for the URL; the offset sent is pageIndex * 20. resetPage sets it back to 0.
     */
    int pageIndex;
    private ArrayList listeners;
    private UpdateTask task;
    Context context;
    private ArrayList params;

    public UpdateRequest( Context context, String baseUrl, int requestType )
    {
        this.task = null;
        this.pageIndex = 0;
        this.running = false;
        this.baseUrl = baseUrl;
        this.context = context;
        this.listeners = new ArrayList();
        this.requestType = requestType;
        this.params = new ArrayList();
    }

    final void finish( boolean cancelled, ArrayList objects, int errno )
    {
        // Listeners run before running is cleared, so a requestPage or requestUrl call made inside
        // onResult is ignored.
        dispatchResult( cancelled, objects, errno );
        this.running = false;
        this.task = null;
        return;
    }

    private void dispatchResult( boolean cancelled, ArrayList object, int errno )
    {
        int nums = this.listeners.size();

        for ( int i = 0; i < nums; i++ )
        {
            ResultListener listener = ( ResultListener ) this.listeners.get( i );
            listener.onResult( cancelled, object, errno );
        }

        return;
    }

    public void resetPage()
    {
        this.pageIndex = 0;
    }

    /**
     * Ignored while a request is running. Paging always steps by 20: when page >=
     * 0, pageIndex 2 adds "&start=40&count=20".
     */
    public void requestPage( int page )
    {
        if ( !this.running )
        {
            this.running = true;
            String url = this.baseUrl;

            if ( page >= 0 )
            {
                // A negative page leaves out start and count; for page >= 0 the values come from
                // pageIndex, not from page.
                url = url + "&start=" + this.pageIndex * 20 + "&count=20";
            }

            // Parameters are appended in the order they were added, as raw name=value text joined
            // with '&'.
            for ( int i = 0; i < this.params.size(); i++ )
            {
                QueryParam p = ( QueryParam ) this.params.get( i );
                url = url + "&" + ( String ) p.name + "=" + ( String ) p.value;
            }

            this.task = new UpdateTask( this );

            if ( this.task != null )
            {
                try
                {
                    this.task.execute( new String[]{url} );
                }
                catch ( java.lang.Exception e )
                {
                    DebugLog.debug( "cj", "HttpUpdate error:" + e.getMessage() );
                    // If starting the task throws, listeners get an empty list with errno 3 and
                    // finish clears running so later requests can go out.
                    finish( false, new ArrayList(), 3 );
                }
            }
            else
            {
                this.running = false;
            }

        }

        return;
    }

    public void addListener( ResultListener listener )
    {
        this.listeners.add( listener );
        return;
    }

    public void setUrl( String baseUrl, int requestType )
    {
        this.baseUrl = baseUrl;
        this.requestType = requestType;
        this.params.clear();
        return;
    }

    public void addParam( String name, String value )
    {
        QueryParam p = new QueryParam( this, name, value );
        this.params.add( p );
        return;
    }

    /**
     * Clears running, so a request made right after the cancel is sent.
     */
    public void cancel()
    {
        if ( this.task != null )
        {
            this.task.cancel( true );
            this.task = null;
            this.running = false;
        }

        return;
    }

    /**
     * Like requestPage, except the given url is appended to baseUrl before the paging and
     * parameter text, and a failure to start is not logged.
     */
    public void requestUrl( String url, int page )
    {
        if ( !this.running )
        {
            this.running = true;
            url = this.baseUrl + url;

            if ( page >= 0 )
            {
                url = url + "&start=" + this.pageIndex * 20 + "&count=20";
            }

            for ( int i = 0; i < this.params.size(); i++ )
            {
                QueryParam p = ( QueryParam ) this.params.get( i );
                url = url + "&" + ( String ) p.name + "=" + ( String ) p.value;
            }

            this.task = new UpdateTask( this );

            if ( this.task != null )
            {
                try
                {
                    this.task.execute( new String[]{url} );
                }
                catch ( java.lang.Exception localException )
                {
                    finish( false, new ArrayList(), 3 );
                }
            }
            else
            {
                this.running = false;
            }

        }

        return;
    }
}
