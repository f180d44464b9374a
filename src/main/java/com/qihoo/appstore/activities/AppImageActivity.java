/*
 * Shows an app's screenshots in a dimmed gallery with left and right buttons and a row of page
 * indicators. URLs come from the pipe-separated thumbPath of the AppDetail extra, capped at six,
 * and the starting image from the position extra. The arrow buttons step a shared position counter
 * that the gallery follows, and tapping the surrounding layout or releasing the back key closes
 * the screen.
 */
package com.qihoo.appstore.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.qihoo.appstore.LayoutRes;
import com.qihoo.appstore.ResourceIds;
import com.qihoo.appstore.adapter.GalleryAdapter;
import com.qihoo.appstore.appinfo.App;
import com.qihoo.appstore.ui.ScreenshotIndicatorsView;

public class AppImageActivity extends Activity implements View.OnClickListener {
	private Gallery gallery;
	private RelativeLayout galleryLayout;
	private Button leftButton;
	private Button rightButton;
	private View screenshotLayout;
	private GalleryAdapter adapter;
	ScreenshotIndicatorsView indicators;
	private String apkId;
	private String[] screenshotUrls = null;
	
	/**
	 * Index of the image to show; set from the intent and moved by the arrow buttons.
	 */
	int position = 0;
	
	private void initViews() {
		Intent intent = getIntent();
		// -1 when the extra is missing, which later falls back to the first image.
		position = intent.getIntExtra("position", -1);
        apkId = intent.getStringExtra("ApkId");
		App.AppDetail localInfo = intent.getParcelableExtra("AppDetail");
		// Expects an AppDetail extra; the split regex escapes the pipe because a bare | is regex
		// alternation.
		screenshotUrls = localInfo.thumbPath.split("\\|");
		
		screenshotLayout = (RelativeLayout)findViewById(ResourceIds.screenshotLayout);
		screenshotLayout.setOnClickListener(this);
		
		galleryLayout = (RelativeLayout)findViewById(ResourceIds.galleryLayout);
		gallery = (Gallery)findViewById(ResourceIds.screenshotGallery);
		gallery.setOnItemSelectedListener(new AppImageItemSelectedListener(this));
		leftButton = (Button)findViewById(ResourceIds.galleryLeftButton);
		rightButton = (Button)findViewById(ResourceIds.galleryRightButton);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		galleryLayout.setVisibility(View.VISIBLE);
		adapter = new GalleryAdapter(this, apkId);
		
		int urlCount = 0;
		if (screenshotUrls.length > 6) { // Only take at most 6 images
			urlCount = 6;
		} else {
			urlCount = screenshotUrls.length;
		}
		indicators = (ScreenshotIndicatorsView)findViewById(ResourceIds.screenshot_indicators);
		// Indicators count every taken entry while empty entries are left out of the adapter, so
		// "a||b" gives 3 indicators but 2 images.
		indicators.setIndicatorCount(urlCount);
		for (int i=0; i<urlCount; ++i) {
			String url = screenshotUrls[i];
			if (url!=null && url.length()>0) {
				adapter.addUrl(url);
			}
		}
		gallery.setAdapter(adapter);
		// Position 0 and out-of-range values both select the first image; with four URLs, 3
		// selects index 3 but 7 selects 0.
		if (position>0 && position<urlCount) {
			gallery.setSelection(position); 
		} else {
			gallery.setSelection(0);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each arrow moves position by one; a tap on the layout around the gallery finishes the
		// activity.
		if (v == leftButton) {
			--position;
		} else if (v == rightButton) {
			++position;
		} else if (v == screenshotLayout) {
			finish();
		}
		
		// position moves on every arrow click even past either end. The gallery only follows while
		// position lies within the loaded images.
		if (position>=0 && position<gallery.getCount()) {
			gallery.setSelection(position);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims what is behind this window to 80%; FLAG_DIM_BEHIND is what makes dimAmount take
		// effect.
		lp.dimAmount = 0.8f;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setContentView(LayoutRes.app_image);
		initViews();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed on press and acted on at release in onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
