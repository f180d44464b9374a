package com.qihoo.appstore.http;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;

/** Builds the GET requests that HttpHelper sends. */
public class HttpRequestFactory
{
    public static HttpGet createGet( Context context, String url )
    {
        return new HttpGet( url );
    }
}
