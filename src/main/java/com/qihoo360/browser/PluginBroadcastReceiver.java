package com.qihoo360.browser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BitmapCache;
import com.qihoo360.browser.util.WiseLinkHelper;
import com.qihoo360.browser.view.navigation.NavigationDatabase;

public class PluginBroadcastReceiver extends BroadcastReceiver{

    /**
     * An UNSPECIFIED spec lets the detached view measure to its natural size.
     */
    private static final int unspecifiedMeasureSpec = View.MeasureSpec.makeMeasureSpec(
            0, View.MeasureSpec.UNSPECIFIED);


    @Override
    public void onReceive(Context context, Intent in) {
        String pluginName = in.getStringExtra("plugin_name");
        if (pluginName.equals("appstore")){
        	    // A missing extra defaults to 0, which takes the plain-icon path.
        	    int num_update = in.getIntExtra("appstore.notify_update_local_app", 0);
        	    if (num_update == 0){
        	    	    Bitmap btmap = BitmapFactory.decodeResource( context.getResources() ,R.drawable.home_icon_youxi);
                String bookmarkBitmapPath = "drawable:home_icon_youxi";
                if (BitmapCache.savePng(context,btmap,"http://appstore.example/wise/wiseIndexServlet")) {
                    bookmarkBitmapPath = "sdcard:" + BitmapCache.getPngPath("http://appstore.example/wise/wiseIndexServlet",context);
                }
                NavigationDatabase.updateBitmapPath(context, WiseLinkHelper.getAppStoreUrl(context), bookmarkBitmapPath);
        	    	}else{
        	    		final View v = LayoutInflater.from(context).inflate( R.layout.number_icon, null);
            		((ImageView) v.findViewById(R.id.icon_img)).setBackgroundResource(R.drawable.home_icon_youxi);
    	        ((TextView) v.findViewById(R.id.number_text)).setText(Integer.toString(num_update));
    	        // The view is never attached to a window, so it must be measured and laid out by
    	        // hand before its drawing cache holds anything.
    	        v.setDrawingCacheEnabled(true);
    	        v.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);                    
    	        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    	        Bitmap btmap = v.getDrawingCache();
    	        
    	        // This fallback is used when the PNG cannot be saved.
    	        String bookmarkBitmapPath = "drawable:home_icon_youxi";
    	        if (BitmapCache.savePng(context,btmap,"http://appstore.example/wise/wiseIndexServlet")) {
    	            bookmarkBitmapPath = "sdcard:" + BitmapCache.getPngPath("http://appstore.example/wise/wiseIndexServlet",context);
    	        }
    	        
    	        NavigationDatabase.updateBitmapPath(context, "app://appstore", bookmarkBitmapPath);

        	    	}
        }
    }

}
