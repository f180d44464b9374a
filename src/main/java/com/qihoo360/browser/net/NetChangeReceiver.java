/*
 * Tracks the device's current network type in static state shared by the singleton receiver and
 * the static onNetworkChanged. onReceive turns either a private initialize broadcast or a system
 * connectivity broadcast into a call to onNetworkChanged. That call records the new type and name,
 * but only when the type differs from the last one. The first time a mobile, non-WiFi network is
 * seen while WebFrame's view mode bits are nonzero, it toggles the view mode and shows a toast.
 */
package com.qihoo360.browser.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.qihoo.util.NetworkUtils;
import com.qihoo360.browser.browser.WebFrame;

public class NetChangeReceiver extends BroadcastReceiver {

    /**
     * Integer.MIN_VALUE matches no ConnectivityManager type constant, so isWifi is false and the
     * next connected network always counts as a change.
     */
    private static int mNetType = Integer.MIN_VALUE;
    private static String mNetExtra = null;

    private static NetChangeReceiver sInstance = null;

    public static synchronized NetChangeReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new NetChangeReceiver();
        }
        return sInstance;
    }

    public static boolean isWifi() {
        return mNetType == ConnectivityManager.TYPE_WIFI;
    }


    /**
     * Static, so the automatic switch happens at most once for each process, however many times
     * the network changes afterwards.
     */
    private static boolean mFirstLowTraffic = true;

    public static void onNetworkChanged(int netType, String netExtra, Context context) {
        // Only the type is compared: moving between two WiFi networks of different names leaves
        // mNetExtra at the old name.
        if (netType == mNetType) {
            return;
        }
        mNetType = netType;
        mNetExtra = netExtra;
    	
    	// 第一次连上非WiFi的移动网络时切换为省流量模式
        if (mFirstLowTraffic 
        		&& WebFrame.getViewModeBits() != 0 
        		&& mNetType != ConnectivityManager.TYPE_WIFI
        		&& NetworkUtils.isMobileNetwork(mNetExtra)) {
        	WebFrame.toggleViewMode();
        	Toast.makeText(context, 
        			"已根据您的网络环境优化为省流量模式", 
        			Toast.LENGTH_LONG).show();
        	mFirstLowTraffic = false;
        }
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.qihoo360.browser.net.NetChange.INITIALIZE".equals(intent.getAction())) {
            ConnectivityManager connMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null
                    && networkInfo.isAvailable()
                    && networkInfo.isConnected()) {
                onNetworkChanged(networkInfo.getType(), NetworkUtils.getNetworkName(networkInfo), context);
            } else {
                // Resetting to the sentinel makes the next connected network of any type, even the
                // same one as before, pass the equality check in onNetworkChanged.
                mNetType = Integer.MIN_VALUE;
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo networkInfo = (NetworkInfo)
                    intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            // Broadcasts for a lost connection are ignored and do not reset mNetType, so
            // reconnecting later to the same network type is treated as no change.
            if (networkInfo != null && networkInfo.isConnected()) {
                onNetworkChanged(networkInfo.getType(), NetworkUtils.getNetworkName(networkInfo), context);
            }
        }
    }
}
