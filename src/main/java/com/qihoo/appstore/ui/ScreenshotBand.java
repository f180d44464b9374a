/*
 * Shows an app's screenshots as a horizontal row of fixed-size frames and opens AppImageActivity
 * when one is tapped. setup builds a new container and adds one UrlImageView for each non-empty
 * URL among the first six, taken from the detail's alternate screenshot list or from thumbPath.
 * Each image reports back through onBitmapLoaded. When the number of reports equals the number of
 * images expected, the cache-relative paths of the bitmaps that did load are written to
 * AppInfoCache. A tap passes the image's id, which is its index in the URL list, as the starting
 * position.
 */
package com.qihoo.appstore.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.appstore.DrawableIds;
import com.qihoo.appstore.activities.AppImageActivity;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.provider.AppInfoCache;
import com.qihoo.appstore.core.AppUtils;

import java.util.ArrayList;

public class ScreenshotBand extends FrameLayout implements View.OnClickListener, OnBitmapLoadedListener 
{
    private Context context;
    private LinearLayout container;
    private FrameLayout.LayoutParams itemLayoutParams;
    
    private ArrayList bitmaps;
    private ArrayList savedPaths;
    
    private int loadedCount;
    private int totalCount;
    private int padding;
    
    private App app;
	
    public ScreenshotBand(Context context)
    {
        super(context);
        
        this.context = null;
        this.container = null;
        this.itemLayoutParams = null;
        this.bitmaps = null;
        this.savedPaths = null;
        
        this.loadedCount = 0;
        this.totalCount = 0;
        // Horizontal padding in pixels on both sides of each URL frame; the container also uses it
        // on its right edge.
        this.padding = 14;
        
        this.app = null;
        
        this.context = context;
    }
    
    public ScreenshotBand(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        this.context = null;
        this.container = null;
        this.itemLayoutParams = null;
        this.bitmaps = null;
        this.savedPaths = null;
        
        this.loadedCount = 0;
        this.totalCount = 0;
        this.padding = 14;
        
        this.app = null;
        
        this.context = context;
    }
    
    private void buildContainer()
    {
        container = new LinearLayout(context);
        
        LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        container.setLayoutParams(containerLayoutParams);
        container.setPadding(0, 0, padding, 0);
        container.setGravity(Gravity.CENTER);
        container.setId(10001);

        addView(container);
        
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each frame has a fixed size of 160 by 210 pixels.
        itemLayoutParams = new FrameLayout.LayoutParams(160, 210);
    }

    // Adds at most six screenshots from a '|'-separated URL list.
    private void loadUrlScreenshots(String imageList)
    {
        int count;
        if (null != imageList && imageList.length() > 0) 
        {
            // split takes a regex, so the bar must be escaped. Inner empty entries, as in "a||b",
            // are kept here and skipped below.
            String[] list = imageList.split("\\|");
            count = list.length;

            // Counts the non-empty entries among the first six, which is exactly how many images
            // the next loop creates, so onBitmapLoaded's completion check can be met. For "a||b"
            // there are 3 entries, 2 are counted, and the images get ids 0 and 2.
            totalCount = 0;
            for (int k = 0; k < count && k < 6; ++k)
            	if ((null != list[k]) && (list[k].length() > 0))
            		totalCount++;
            for (int j = 0; j < count; ++j) 
            {
                String url = list[j];
                if ((null == url) || ( url.length() <= 0)) 
                    continue;
                // The empty check runs before this break, but either way no index of 6 or more
                // gets an image.
                if (j >= 6 ) 
                    break;

                UrlImageView image = new UrlImageView((Activity)context, DrawableIds.sw_downloading_bg, DrawableIds.sw_error_bg, false);
                image.setImageURL(url, null);
                // The id is the entry's index in the split list, not the number of images created
                // so far, and onClick passes it on as the position.
                image.setId(j);
                image.setUrlImageListener(this);
                image.setOnClickListener(this);
                image.setScaleType(ImageView.ScaleType.FIT_XY);

                FrameLayout frame = new FrameLayout(context);
                frame.setLayoutParams(itemLayoutParams);
                frame.setPadding(padding, 0, padding, 0);
                frame.addView(image);
                container.addView(frame);
            }
        } 
        else 
        {
        	// A null or empty list shows a single static error image, with no load listener and no
        	// click handler.
        	ImageView image = new ImageView(context);
        	image.setImageDrawable(context.getResources().getDrawable(DrawableIds.sw_error_bg));
		
        	FrameLayout frame = new FrameLayout(context);
        	frame.setLayoutParams(itemLayoutParams);
        	frame.setPadding(padding, 0, padding, 0);
        	frame.addView(image);
        	
        	container.addView(frame);
        }
    }
    
    /**
     * Builds frames from bitmaps that are already decoded. Ids run from 0 so taps map to list
     * positions, and unlike the URL path these frames get no padding.
     */
    private void loadBitmapScreenshots(ArrayList list) 
    {
        int listlen = list.size();
        for ( int i = 0; i < listlen; ++i)
        {
        	ImageView image = new ImageView(context);
            image.setImageBitmap((Bitmap) list.get(i));
            image.setId(i);
            image.setOnClickListener(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);

            FrameLayout frame = new FrameLayout(context);
            frame.setLayoutParams(itemLayoutParams);
            frame.addView(image);     
            container.addView(frame);
        }
    }

	@Override
	public void onBitmapLoaded(String urlhash, Bitmap bmp)
	{
		// The count also rises for failed loads with a null bitmap, so failures still move toward
		// completion.
		loadedCount ++;
		
		if ( bitmaps == null )
			bitmaps = new ArrayList();
		
		if ( savedPaths == null )
			savedPaths = new ArrayList();
		
		if ( bmp != null )
		{
			bitmaps.add(bmp);

			String digest = AppUtils.md5(urlhash);
			// Splits the hex digest after two characters, so a digest "ab12cd…" becomes
			// "ab/12cd…". This is the same directory layout that UrlImageView.buildCachePath uses.
			String saved = digest.substring(0, 2) + "/" + digest.substring(2);
			savedPaths.add(saved);
		}
		
		// Once every screenshot has reported back, store the cached paths
		if ( loadedCount == totalCount )
		{
			// Only loaded bitmaps have paths, so this list can be shorter than totalCount, or
			// empty if every load failed.
			AppInfoCache.updateThumbPaths(context, app, savedPaths);
		}
		
	}
	
	@Override
	public void onClick(View v) 
	{
		int postion = v.getId();
		
		Intent intent = new Intent(context, AppImageActivity.class);
        intent.putExtra("position", postion);
        // app must already have been set by setup before any tap; otherwise this dereferences
        // null.
        intent.putExtra("AppDetail", app.detail);
        context.startActivity(intent);
	}

	public void setup(App app)
	{
		this.app = app;
		// Resets the counter and result lists before rebuilding, so a previous app's results are
		// not counted toward the new one. removeAllViews drops the old container.
		loadedCount = 0;
		bitmaps = null;
		savedPaths = null;
		
        removeAllViews();
        buildContainer();

        // Alternate screenshots win whenever their count is positive; otherwise thumbPath is
        // parsed as the same bar-separated list.
        if (  app.detail.altScreenshotCount > 0)
            loadUrlScreenshots( app.detail.altScreenshotUrls);
        else
            loadUrlScreenshots( app.detail.thumbPath);
	}
}
