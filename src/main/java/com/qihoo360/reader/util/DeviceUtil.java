/*
 * Static checks made through the application context: screen size class and orientation from the
 * current configuration, and connectivity from the active network. It also reads an HTTP entity as
 * text, gunzipping it first when its Content-Encoding says gzip.
 */
package com.qihoo360.reader.util;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.qihoo360.reader.ReaderApplication;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.util.EntityUtils;

/**
 * Screen and network state of the device.
 */
public class DeviceUtil {

    private static Configuration configuration() {
        return ReaderApplication.getContext().getResources().getConfiguration();
    }

    public static boolean isLargeScreen() {
        // The masked size bits are compared by order, so large and xlarge screens both count.
        return (configuration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static NetworkInfo activeNetwork() {
        return ((ConnectivityManager) ReaderApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        final NetworkInfo info = activeNetwork();
        // No active network (null) means unavailable, and so does a network that is present but
        // not connected.
        return info != null && info.isConnected();
    }

    public static boolean isWifi() {
        final NetworkInfo info = activeNetwork();
        // Only a connected Wi-Fi network counts; a connected mobile network gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** The body of an answer as text, unzipped when the server sent it gzipped. */
    public static String readEntity(HttpEntity entity) throws IOException {
        Header encoding = entity.getContentEncoding();
        // The gzip check ignores case; any other or missing encoding reads the body as is.
        if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
            entity = new GzipDecompressingEntity(entity);
        }
        // UTF-8 applies only when the entity names no charset of its own.
        return EntityUtils.toString(entity, "UTF-8");
    }
}
