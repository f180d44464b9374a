/*
 * Supplies Apache HttpClient instances that share one pooled, thread-safe connection manager
 * configured once in the static initializer. newHttpClient wraps that manager and its params in a
 * fresh DefaultHttpClient, so each client is cheap to create while the sockets are reused.
 * releaseClient only trims expired connections rather than shutting the pool down, because
 * shutting it down would cut off every other client using the same manager. A second parameter
 * set, with a shorter read timeout, is kept for clients built without the shared manager.
 */
package com.qihoo360.browser.privatebrowser.crypto;

import com.qihoo360.browser.privatebrowser.wap.WapUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class ConnectionPool {

    private static ConnectionPool instance = null;
    private static ThreadSafeClientConnManager connManager = null;
    private static HttpClient client = null;
    private static BasicHttpParams params = null;
    private static BasicHttpParams fallbackParams = null;

    static {
        params = new BasicHttpParams();
        // Redirects are turned off, so a 3xx response reaches the caller unchanged instead of
        // being followed.
        HttpClientParams.setRedirecting(params, false);
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 40000);
        HttpConnectionParams.setSocketBufferSize(params, 4096);
        HttpConnectionParams.setTcpNoDelay(params, true);

        ConnManagerParams.setMaxTotalConnections(params, 100);
        // Maximum wait, in milliseconds, for a free pooled connection once the 100-connection
        // total or a per-route limit is reached; after one second the request fails instead of
        // blocking.
        ConnManagerParams.setTimeout(params, 1000);
        final ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
        HttpHost localhost = new HttpHost("localhost", 80);
        // Every route may hold 20 connections except plain http to localhost:80, which is capped
        // at 5.
        connPerRoute.setMaxForRoute(new HttpRoute(localhost), 5);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        // Socket settings for a client that owns its own connection manager: same connect timeout
        // and buffer size, but a 20 s read timeout instead of 40 s.
        fallbackParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(fallbackParams, 20000);
        HttpConnectionParams.setSoTimeout(fallbackParams, 20000);
        HttpConnectionParams.setSocketBufferSize(fallbackParams, 4096);
        HttpConnectionParams.setTcpNoDelay(fallbackParams, true);
    }

    private ConnectionPool() {
    }

    /**
     * Lazily creates the single instance; the object itself carries no fields, and all pool state
     * is static.
     */
    public static ConnectionPool getInstance() {
        if (instance == null) {
            instance = new ConnectionPool();
        }
        return instance;
    }

    /**
     * With the shared manager present, the passed client is left alone; only when there is no
     * shared manager is the client's own connection manager shut down.
     */
    public void releaseClient(HttpClient client) {
        if (connManager != null) {
            if (connManager != null) {
                // Close expired connections
                connManager.closeExpiredConnections();
            }
        } else {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
    }

    public HttpClient newHttpClient() {
        HttpClient client;
        if (connManager != null) {
            client = new DefaultHttpClient(connManager, params);
            // Logs how many connections the shared pool holds at the moment this client is handed
            // out.
            WapUtils.log("NetConnectionPool", "getHttpClient(): mThreadSafeClientConnManager.total=" + connManager.getConnectionsInPool());
        } else {
            client = new DefaultHttpClient(fallbackParams);
        }
        return client;
    }
}
