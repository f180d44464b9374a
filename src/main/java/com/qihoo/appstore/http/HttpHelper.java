/*
 * Sends HTTP GET and form POST requests and returns the response body as a string. Each call
 * creates its own client, sets 15 second connect and read timeouts with redirects on, and closes
 * the client in finally. A body that starts with an HTML comment is cut down to the text after its
 * first '{'. Failures never throw; they come back as a JSON string with errno 1 for protocol
 * errors, 2 for I/O errors, 3 for other exceptions and 4 for non-200 status.
 */
package com.qihoo.appstore.http;

import android.content.Context;

import com.qihoo.appstore.core.AppUtils;
import com.qihoo.appstore.core.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper
{
    /**
     * Sent both as the User-Agent request header and to SafeHttpClient.create.
     */
    private static String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 6.1; en-US) AppleWebKit/533.4 (KHTML, like Gecko) Chrome/5.0.375.125 Safari/533.4";

    /**
     * Same result and error strings as executeGet.
     */
    public static String httpGet( Context context, String url )
    {
        return executeGet( context, url );
    }

    public static String httpPostUrl( String url )
    {
        List paramList = new ArrayList();
        String newUrl = "";

        if ( url.contains( "?" ) )
        {
            String participants[] = url.split( "\\?" );

            if ( participants != null && participants.length == 2 )
            {
                newUrl = participants[0];

                String urlParams[] = participants[1].split( "\\&" );

                for ( String opt : urlParams )
                {
                    String option[] = opt.split( "\\=" );

                    // Only pairs with exactly one '=' are kept, so "flag" or "a=b=c" are dropped.
                    if ( option != null && option.length == 2 )
                    {
                        paramList.add( new BasicNameValuePair( option[0], option[1] ) );
                    }
                }

            }

        }

        return httpPost( newUrl.replace( "?", "" ), paramList );
    }

    /**
     * The form body is attached only for a non-empty list. If encoding it fails, the trace is
     * printed and the request still goes out, just without a body.
     */
    public static String httpPost( String url, List params )
    {
        HttpPost httpPost = new HttpPost( url );
        if ( params != null && params.size() > 0 )
        {
            try
            {
                httpPost.setEntity( new UrlEncodedFormEntity( params ) );
            }
            catch ( UnsupportedEncodingException e )
            {
                e.printStackTrace();
            }
        }
        httpPost.setHeader( "User-Agent", userAgent );
        SafeHttpClient client = null;
        try
        {

            client = SafeHttpClient.create( userAgent );

            HttpParams httpParameters = client.getParams();
            // Both limits are in milliseconds: 15000 ms to connect and 15000 ms between reads.
            HttpConnectionParams.setConnectionTimeout( httpParameters, 15000 );
            HttpConnectionParams.setSoTimeout( httpParameters, 15000 );
            HttpClientParams.setRedirecting( httpParameters, true );

            HttpResponse response = client.execute( httpPost );
            StatusLine status = response.getStatusLine();

            if ( status.getStatusCode() == HttpStatus.SC_OK )
            {
                InputStream content = response.getEntity().getContent();
                // new String(bytes) decodes with the platform default charset.
                String string = new String( AppUtils.readStreamToBytes( content ) );
                StringBuffer sb = new StringBuffer();

                // For "<!-- x -->{"a":1}" this returns "\"a\":1}", dropping the brace itself. With
                // no '{', indexOf gives -1, so substring(0) keeps the whole string.
                if ( string.startsWith( "<!--" ) )
                {
                    sb.append( string.substring( string.indexOf( "{" ) + 1 ) );
                }
                else
                {
                    sb.append( string );
                }
                DebugLog.debug( "cj", url );
                DebugLog.debug( "cj", string );
                return sb.toString();
            }
            else
            {
                DebugLog.debug( "cj", "httpGet statusCode" + status.getStatusCode() );
                // The status code goes into errmsg, so a 404 returns errno "4" with errmsg "404".
                return "{\"errno\":\"4\",\"errmsg\":\"" + status.getStatusCode() + "\"}";
            }

        }
        catch ( ClientProtocolException e )
        {
            DebugLog.debug( "cj", "" + e.getMessage() );
            return "{\"errno\":\"1\",\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        catch ( IOException e )
        {
            DebugLog.debug( "cj", "" + e.getMessage() );
            return "{\"errno\":\"2\",\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        catch ( Exception e )
        {
            DebugLog.debug( "cj", "" + e.getMessage() );
            return "{\"errno\":\"3\",\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        finally
        {
            // Runs on every return path above, so each call releases its own client.
            if ( client != null )
            {
                client.close();
                client = null;
            }
        }

    }

    /**
     * Same flow as httpPost, but HttpRequestFactory builds the GET from the context and URL, and
     * no form body is added.
     */
    public static String executeGet( Context context, String url )
    {

        HttpGet httpGet = HttpRequestFactory.createGet( context, url );
        httpGet.setHeader( "User-Agent", userAgent );
        SafeHttpClient client = null;
        try
        {

            client = SafeHttpClient.create( userAgent );

            HttpParams httpParameters = client.getParams();
            HttpConnectionParams.setConnectionTimeout( httpParameters, 15000 );
            HttpConnectionParams.setSoTimeout( httpParameters, 15000 );
            HttpClientParams.setRedirecting( httpParameters, true );

            HttpResponse response = client.execute( httpGet );
            StatusLine status = response.getStatusLine();

            if ( status.getStatusCode() == HttpStatus.SC_OK )
            {
                InputStream content = response.getEntity().getContent();
                String string = new String( AppUtils.readStreamToBytes( content ) );
                StringBuffer sb = new StringBuffer();

                if ( string.startsWith( "<!--" ) )
                {
                    sb.append( string.substring( string.indexOf( "{" ) + 1 ) );
                }
                else
                {
                    sb.append( string );
                }

                DebugLog.debug( "cj", url );
                DebugLog.debug( "cj", string );
                return sb.toString();
            }
            else
            {
                DebugLog.debug( "cj", "httpGet statusCode" + status.getStatusCode() );
                return "{\"errno\":\"4\",\"errmsg\":\"" + status.getStatusCode() + "\"}";
            }

        }
        catch ( ClientProtocolException e )
        {
            DebugLog.debug( "cj", "" + e.getMessage() );
            return "{\"errno\":\"1\",\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        catch ( IOException e )
        {
            DebugLog.debug( "cj", "" + e.getMessage() );
            return "{\"errno\":\"2\",\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        catch ( Exception e )
        {
            DebugLog.debug( "cj", "" + e.getMessage() );
            return "{\"errno\":\"3\",\"errmsg\":\"" + e.getMessage() + "\"}";
        }
        finally
        {
            if ( client != null )
            {
                client.close();
            }
        }

    }

}
