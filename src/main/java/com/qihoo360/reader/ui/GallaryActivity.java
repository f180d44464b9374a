/*
 * Image viewer for a set of images that arrives as the images360 intent extra, parsed by
 * ImageGallaryView and opened at the cur_url image. It has a single bottom toolbar that slides in
 * and out and auto-hides 6 seconds after appearing, through hideBarsTask on the shared handler.
 * Scrolling hides the toolbar at once, without animation. The like icon combines the liked_article
 * extra with a LikedUrlDao lookup, and a like needs a login, the network and no earlier like. The
 * category extra selects the page-view stat key, which is why it is read before super.onCreate.
 */
package com.qihoo360.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.UXKey;
import com.qihoo.ilike.core.IlikeCacheStore;
import com.qihoo.ilike.core.LikeType;
import com.qihoo.ilike.data.LikedUrlDao;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.ui.view.ImageGallaryView;
import com.qihoo360.reader.ui.view.OnImageScrollListener;
import com.qihoo360.reader.util.HashUtils;
import com.qihoo360.reader.util.StorageUtil;

import java.io.File;

public class GallaryActivity extends ActivityBase implements
        OnImageScrollListener {
    ImageGallaryView imageView;

    /**
     * Set by a press on the toolbar and cleared on ACTION_UP; while it is true, gestures are not
     * detected.
     */
    private boolean touchHeld = false;

    /**
     * -1 until the first press made while the toolbar is visible, then cached.
     */
    private int bottomBarTop = -1;
    /**
     * Comes from the intent. While it is true, the icon always shows liked and doLike sends no
     * request.
     */
    private boolean liked = false;

    View bottomBar = null;

    Runnable hideBarsTask = new GalleryHideBarsRunnable(this);

    private GestureDetector gestureDetector = new GestureDetector(
            new GalleryGestureListener(this));
    Handler handler = new Handler();

    boolean loginRequested = false;
    private BroadcastReceiver loginReceiver = null;

    /**
     * Null when the intent has no category, in which case isILikeShareCategory is false.
     */
    String category = null;

    final String getFullSizePath(String url) {
        return "/sdcard/sample_browser/reader/images/full_size_images/"
                + HashUtils.md5Hex(url) + ".jpg";
    }

    private void updateLikeButton(String url) {
        ImageView likeBtn = ((ImageView) findViewById(ResourceIds.menu_likeit_btn));
        likeBtn.clearAnimation();
        // The liked flag takes precedence; otherwise a non-empty URL is looked up in the liked-URL
        // store.
        if (liked
                || (!TextUtils.isEmpty(url) && LikedUrlDao
                        .containsLikedUrl(getContentResolver(), url))) {
            likeBtn.setImageResource(DrawableIds.ilike_likeit_btn_liked);
        } else {
            likeBtn.setImageResource(DrawableIds.ilike_likeit_btn_normal);
        }
    }

    /**
     * Comparing from the resource string's side avoids a null dereference when category is absent.
     */
    final boolean isILikeShareCategory() {
        return getString(StringResourceIds.i_like_share_category)
                .equals(category);
    }

    private void bindBottomBarClicks() {
        bottomBar = findViewById(ResourceIds.rd_image_gallary_bottom_bar);
        bottomBar.findViewById(ResourceIds.menu_back).setOnClickListener(clickListener);
        bottomBar.findViewById(ResourceIds.menu_share_btn)
                .setOnClickListener(clickListener);
        bottomBar.findViewById(ResourceIds.menu_download_btn).setOnClickListener(
                clickListener);
        bottomBar.findViewById(ResourceIds.menu_likeit_btn).setOnClickListener(
                clickListener);
    }

    /**
     * Only the bottom bar's visibility decides whether to hide or show.
     */
    final void toggleBars() {
        handler.removeCallbacks(hideBarsTask);
        if (bottomBar.getVisibility() == View.VISIBLE) {
            hideBars();
        } else {
            showBars();
            handler.postDelayed(hideBarsTask, 6000);
        }
    }

    private void showBars() {
        bottomBar.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(true);
        // Slides up from one own height below while fading in over 200 ms.
        Animation translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        set.addAnimation(translation);
        set.addAnimation(alpha);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        bottomBar.startAnimation(set);
    }

    /**
     * Runs the exit animation whenever it is called; the hide listener handles the end of the
     * animation.
     */
    final void hideBars() {
        AnimationSet set = new AnimationSet(true);
        Animation translation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        set.addAnimation(translation);
        set.addAnimation(alpha);
        set.setDuration(200);
        set.setInterpolator(new AccelerateInterpolator());
        set.setAnimationListener(new GalleryBottomBarHideListener(this));
        bottomBar.startAnimation(set);
    }

    final void handleLikeClick() {
        if (!ResponseErrorChecker.checkLogin(this)) {
            registerLoginReceiver();
        } else {
            doLike();
        }
    }

    /**
     * The bar is forced visible and the timer restarted so the like feedback is seen. The title
     * sent with the like is the intent's title extra, not a per-image title.
     */
    final void doLike() {
        handler.removeCallbacks(hideBarsTask);
        bottomBar.setVisibility(View.VISIBLE);
        handler.postDelayed(hideBarsTask, 6000);
        boolean result = false;
        if (ResponseErrorChecker.isNetworkAvailable(this) && !liked) {
            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            result = IlikeCacheStore.addLike(getContentResolver(),
                    imageView.getCurrentImageUrl(), title, LikeType.Image,
                    new GalleryLikeCallback(this));
        }

        if (result) {
            animateLikeButton();
        }
    }

    /**
     * 注册登录广播
     */
    private void registerLoginReceiver() {
        loginRequested = true;
        if (loginReceiver == null) {
            loginReceiver = new GalleryLoginReceiver(this);
            IntentFilter loginFilter = ResponseErrorChecker
                    .getLoginIntentFilter();
            registerReceiver(loginReceiver, loginFilter);
        }
    }

    private View.OnClickListener clickListener = new GalleryMenuClickListener(this);

    @Override
    protected UXKey getStatPageType() {
        return isILikeShareCategory() ? StatCodes.likeTotalPv
                : StatCodes.readTotalPv;
    }

    @Override
    public void onImageChanged(String url) {
        updateLikeButton(url);
    }

    protected String getDownloadDir() {
        // Creates the directory if it is missing and returns the path with its trailing slash.
        File dir = new File("/sdcard/sample_browser/reader/images/sample_reader_download/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return "/sdcard/sample_browser/reader/images/sample_reader_download/";
    }

    @Override
    public void onImageScroll() {
        handler.removeCallbacks(hideBarsTask);
        bottomBar.setVisibility(View.INVISIBLE);
    }

    protected void animateLikeButton() {
        final ImageView likeBtn = ((ImageView) findViewById(ResourceIds.menu_likeit_btn));
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        likeBtn.startAnimation(animation);
        animation.setAnimationListener(new GalleryLikeButtonAnimationListener(this, likeBtn));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN
                && bottomBar.getVisibility() == View.VISIBLE) {
            if (bottomBarTop < 0) {
                bottomBarTop = bottomBar.getTop();
            }
            int y = (int) ev.getY();
            // 触摸底部工具栏时保持其显示，且不交给手势处理
            if (y >= bottomBarTop) {
                touchHeld = true;
                handler.removeCallbacks(hideBarsTask);
                handler.postDelayed(hideBarsTask, 6000);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            touchHeld = false;
        }
        if (!touchHeld) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The category is read before super.onCreate because getStatPageType needs it during the
        // base onCreate.
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        super.onCreate(savedInstanceState);
        boolean sdcardOk = StorageUtil.isSdCardAvailable();
        // With no SD card, a long toast is shown and the activity finishes before any content is
        // set.
        if (!sdcardOk) {
            Toast.makeText(this,
                    StringResourceIds.rd_sdcard_not_available,
                    Toast.LENGTH_LONG).show();
            finish();
        } else {
            String images360 = intent.getStringExtra("images360");
            // Without image data there is nothing to show, so the activity finishes and returns
            // before setContentView.
            if (TextUtils.isEmpty(images360)) {
                finish();
                return;
            }
            setContentView(Layout.rd_gallary_option);
            String path = intent.getStringExtra("cur_url");
            liked = intent.getBooleanExtra("liked_article", false);
            imageView = (ImageGallaryView) findViewById(ResourceIds.image_gallary_view);
            imageView.setOnScrollListener(this);
            // The starting URL selects the initial image, and the same URL seeds the like icon
            // below.
            imageView.setImageData(ImageGallaryView.parseImages(this, images360),
                    path);
            bindBottomBarClicks();
            updateLikeButton(path);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending hide and unregisters the login receiver if one was registered,
        // before the base class unregisters its own receivers.
        handler.removeCallbacks(hideBarsTask);
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
