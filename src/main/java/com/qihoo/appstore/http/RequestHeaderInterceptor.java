/*
 * Before each request is sent, writes a description of it to the client's tracking record if one
 * is set and loggable; it does not change the request.
 */
package com.qihoo.appstore.http;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

class RequestHeaderInterceptor implements HttpRequestInterceptor
{
    final SafeHttpClient client;

    RequestHeaderInterceptor(SafeHttpClient client)
    {
        this.client = client;
    }

    @Override
    public void process( HttpRequest hr, HttpContext hc )
    {
        TrackingRecord log = this.client.tracking;

        // tracking is read from the client on each request, so it can be set or cleared between
        // requests.
        if ( log != null && log.isEnabled() )
        {
            if ( hr instanceof HttpUriRequest )
            {
                log.log( SafeHttpClient.describeRequest( ( HttpUriRequest ) hr, false ) );
            }
        }
    }
}
