/*
 * Wraps a DefaultHttpClient built with a fixed user agent and a request interceptor that receives
 * this wrapper, so the interceptor can reach the tracking field that package code sets.
 */
package com.qihoo.appstore.http;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * HTTP client with a fixed user agent that logs each request through tracking when it is set.
 * close() releases its connections.
 */
public final class SafeHttpClient
{
    TrackingRecord tracking;
    private final DefaultHttpClient client;

    private SafeHttpClient( String userAgent )
    {
        HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setUserAgent( params, userAgent );
        client = new DefaultHttpClient( params );
        // The interceptor gets this before construction finishes; it only runs when execute sends
        // a request, by which time client is set.
        client.addRequestInterceptor( new RequestHeaderInterceptor( this ) );
    }

    public static SafeHttpClient create( String userAgent )
    {
        return new SafeHttpClient( userAgent );
    }

    public HttpParams getParams()
    {
        return client.getParams();
    }

    public HttpResponse execute( HttpUriRequest request ) throws IOException
    {
        return client.execute( request );
    }

    public void close()
    {
        // Shutting down the connection manager closes its pooled connections; the client should
        // not be used afterwards.
        client.getConnectionManager().shutdown();
    }

    /** "METHOD uri", with the headers when verbose. */
    static String describeRequest( HttpUriRequest request, boolean verbose )
    {
        // For example, a GET for /list gives "GET /list", and verbose adds one line per header.
        StringBuilder sb = new StringBuilder( request.getMethod() ).append( ' ' ).append( request.getURI() );
        if ( verbose )
        {
            for ( org.apache.http.Header header : request.getAllHeaders() )
            {
                sb.append( '\n' ).append( header );
            }
        }
        return sb.toString();
    }
}
