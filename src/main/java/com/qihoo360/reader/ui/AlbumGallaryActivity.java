/*
 * Full-screen album viewer that browses a cursor of rows from the BookSource channel named in the
 * launching intent. onCreate checks the SD card, the channel and the source, then queries unread
 * rows when offline or pending rows otherwise. It wires the AlbumGallaryView to the title and
 * page-number views, to the previous/next album buttons, and to the load-more and scroll
 * callbacks. Top and bottom toolbars slide in and out while the title bar fades the opposite way.
 * The shared handler runs hideBarsTask 6 seconds after the bars appear, and a touch on either
 * toolbar restarts that timer instead of reaching the gesture detector. Likes go through
 * IlikeCacheStore; when the user is signed out, a login broadcast receiver is registered instead.
 * finish returns the current position and whether more rows were requested.
 */
package com.qihoo360.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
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
import android.widget.TextView;

import com.qihoo.ilike.core.IlikeCacheStore;
import com.qihoo.ilike.core.LikeType;
import com.qihoo.ilike.data.LikedUrlDao;
import com.qihoo.ilike.focus.Category;
import com.qihoo.ilike.util.ResponseErrorChecker;
import com.qihoo360.reader.DrawableIds;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.image.ImageModeController;
import com.qihoo360.reader.listener.ReadListener;
import com.qihoo360.reader.model.BookSource;
import com.qihoo360.reader.ui.view.AlbumGallaryView;
import com.qihoo360.reader.ui.view.LoadMoreAlbumsHandler;
import com.qihoo360.reader.ui.view.OnAlbumScrollListener;
import com.qihoo360.reader.ui.view.OnChangeAlbumListener;
import com.qihoo360.reader.util.HashUtils;
import com.qihoo360.reader.util.StorageUtil;

import java.io.File;

public class AlbumGallaryActivity extends ActivityBase implements
        OnChangeAlbumListener,
        LoadMoreAlbumsHandler, OnAlbumScrollListener {
    /**
     * Stays null when onCreate finishes early, which finish checks for.
     */
    AlbumGallaryView gallaryView;
    BookSource albumSource;

    /**
     * Owned by this activity and closed in onDestroy.
     */
    Cursor cursor;
    private ReadListener loadListener = null;

    View bottomBar = null;

    View topBar = null;

    View titleBar = null;
    /**
     * Set on ACTION_DOWN inside a toolbar and cleared on ACTION_UP; while it is true, the gesture
     * detector sees none of the events.
     */
    private boolean touchHeld = false;
    /**
     * Both edges are -1 until the first ACTION_DOWN that happens while both bars are visible;
     * after that they are cached and never re-measured.
     */
    private int topBarBottom = -1;
    private int bottomBarTop = -1;

    /**
     * Becomes true once a load-more starts, and is reported to the caller from finish.
     */
    private boolean detailLoaded = false;
    /**
     * While this is true, loadMore starts no second reload, and finish stops the source.
     */
    boolean loadingMore = false;
    /**
     * Set permanently once a load-more is asked for offline, so later requests are refused.
     */
    boolean loadMoreDisabled = false;

    /**
     * Bound to the thread that constructs the activity; both hideBarsTask scheduling and its
     * cancellation go through it.
     */
    Handler handler = new Handler();

    private boolean offline = false;

    Runnable hideBarsTask = new AlbumHideBarsRunnable(this);

    private GestureDetector gestureDetector = new GestureDetector(
            new AlbumGestureListener(this));

    boolean loginRequested = false;
    private BroadcastReceiver loginReceiver = null;

    /**
     * Does nothing unless the gallery view enables its title bar.
     */
    private void animateTitleBar(boolean show) {
        if (gallaryView.isTitleBarEnabled()) {
            int visibility = titleBar.getVisibility();
            // This animates only a real change: fade in when hidden and show is true, fade out
            // when visible and show is false.
            if ((visibility != View.VISIBLE || !show) && (visibility == View.VISIBLE || show)) {
                Animation animation;
                if (show) {
                    animation = new AlphaAnimation(0.0f, 1.0f);
                } else {
                    animation = new AlphaAnimation(1.0f, 0.0f);
                }
                // The 200 ms duration matches the toolbar slide animations, so the title bar and
                // toolbars swap at the same pace.
                animation.setDuration(200);
                animation.setAnimationListener(new AlbumTitleBarAnimationListener(this, show));
                titleBar.startAnimation(animation);
            }
        }
    }

    /**
     * 全尺寸图片的缓存路径
     */
    final String getFullSizePath(String url) {
        // The MD5 hex of the URL makes each URL map to one stable file name; the .jpg suffix is
        // fixed whatever the image format.
        return "/sdcard/sample_browser/reader/images/full_size_images/"
                + HashUtils.md5Hex(url) + ".jpg";
    }

    private void updateLikeButton(String url) {
        ImageView likeBtn = ((ImageView) findViewById(ResourceIds.menu_likeit_btn));
        // Cancels any like-button fade still running from the previous image before the icon is
        // swapped.
        likeBtn.clearAnimation();
        // An empty URL always shows the normal icon, without a lookup.
        if (!TextUtils.isEmpty(url)
                && LikedUrlDao.containsLikedUrl(getContentResolver(), url)) {
            likeBtn.setImageResource(DrawableIds.ilike_likeit_btn_liked);
        } else {
            likeBtn.setImageResource(DrawableIds.ilike_likeit_btn_normal);
        }
    }

    private void bindBottomBarClicks() {
        bottomBar = findViewById(ResourceIds.rd_album_gallary_bottom_bar);
        bottomBar.findViewById(ResourceIds.menu_back).setOnClickListener(clickListener);
        bottomBar.findViewById(ResourceIds.menu_share_btn)
                .setOnClickListener(clickListener);
        bottomBar.findViewById(ResourceIds.menu_download_btn).setOnClickListener(
                clickListener);
        bottomBar.findViewById(ResourceIds.menu_likeit_btn).setOnClickListener(
                clickListener);
    }

    /**
     * The listener is created lazily on first use and reused. Each reload asks the source for 30
     * rows with false as the final flag.
     */
    private void loadMore() {
        if (!loadingMore) {
            if (loadListener == null) {
                loadListener = new AlbumLoadMoreListener(this);
            }
            albumSource.reloadAll(getContentResolver(), loadListener, 30,
                    false);
            loadingMore = true;
            detailLoaded = true;
        }
    }

    final void toggleBars() {
        // The pending auto-hide is cancelled first, so the timer cannot hide bars that were just
        // toggled.
        handler.removeCallbacks(hideBarsTask);
        // The bars count as shown if either one is visible.
        if (bottomBar.getVisibility() == View.VISIBLE
                || topBar.getVisibility() == View.VISIBLE) {
            hideBars();
        } else {
            showBars();
            // A fresh show always gets a full 6000 ms before the auto-hide runs.
            handler.postDelayed(hideBarsTask, 6000);
            gallaryView.refreshTitle();
        }
    }

    private void showBars() {
        // The title bar fades out while the toolbars come in; hideBars does the reverse.
        animateTitleBar(false);
        if (bottomBar.getVisibility() != View.VISIBLE
                || topBar.getVisibility() != View.VISIBLE) {
            bottomBar.setVisibility(View.VISIBLE);
            AnimationSet set = new AnimationSet(true);
            // The bottom bar starts one of its own heights below its place (y from 1.0 to 0) and
            // fades in, decelerating over 200 ms.
            Animation translation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            set.addAnimation(translation);
            set.addAnimation(alpha);
            set.setDuration(200);
            set.setInterpolator(new DecelerateInterpolator());
            bottomBar.startAnimation(set);

            topBar.setVisibility(View.VISIBLE);
            AnimationSet set1 = new AnimationSet(true);
            // The top bar mirrors this, starting one height above (y from -1.0 to 0).
            translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f);
            set1.addAnimation(translation);
            // The same alpha animation instance is added to both sets.
            set1.addAnimation(alpha);
            set1.setDuration(200);
            set1.setInterpolator(new DecelerateInterpolator());
            topBar.startAnimation(set1);
        }
    }

    /**
     * Does nothing when both bars are already hidden. Each bar gets its own hide listener for when
     * its exit animation ends.
     */
    final void hideBars() {
        if (bottomBar.getVisibility() == View.VISIBLE
                || topBar.getVisibility() == View.VISIBLE) {
            AnimationSet set = new AnimationSet(true);
            // The bottom bar slides down one height (y from 0 to 1.0) while fading out,
            // accelerating.
            Animation translation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            Animation alpha = new AlphaAnimation(1.0f, 0.0f);
            set.addAnimation(translation);
            set.addAnimation(alpha);
            set.setDuration(200);
            set.setInterpolator(new AccelerateInterpolator());
            set.setAnimationListener(new AlbumBottomBarHideListener(this));
            bottomBar.startAnimation(set);

            AnimationSet set1 = new AnimationSet(true);
            translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, -1.0f);
            set1.addAnimation(translation);
            set1.addAnimation(alpha);
            set1.setDuration(200);
            set1.setInterpolator(new AccelerateInterpolator());
            set1.setAnimationListener(new AlbumTopBarHideListener(this));
            topBar.startAnimation(set1);
            animateTitleBar(true);
        }
    }

    final void handleLikeClick() {
        // Without a login, the sign-in screen opens and the receiver sends the like once it
        // succeeds.
        if (!ResponseErrorChecker.checkLogin(this)) {
            registerLoginReceiver();
        } else {
            doLike();
        }
    }

    /**
     * The bars are forced visible and the 6-second timer is restarted so the like feedback is
     * seen. A like is only sent when there is a current image URL and the network is available,
     * and the button only animates when addLike returns true.
     */
    final void doLike() {
        handler.removeCallbacks(hideBarsTask);
        topBar.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        handler.postDelayed(hideBarsTask, 6000);
        String url = gallaryView.getCurrentImageUrl();
        if (!TextUtils.isEmpty(url)) {
            String title = gallaryView.getCurrentTitle();
            if (ResponseErrorChecker.isNetworkAvailable(this)) {
                boolean result = IlikeCacheStore.addLike(getContentResolver(),
                        url, title, LikeType.Image, new AlbumLikeCallback(this));
                if (result) {
                    animateLikeButton();
                }
            }
        }
    }

    /**
     * 注册登录广播
     */
    private void registerLoginReceiver() {
        // loginRequested is set on every call, but the receiver is created and registered only
        // once; onDestroy unregisters it.
        loginRequested = true;
        if (loginReceiver == null) {
            loginReceiver = new AlbumLoginReceiver(this);
            IntentFilter loginFilter = ResponseErrorChecker.getLoginIntentFilter();
            registerReceiver(loginReceiver, loginFilter);
        }
    }

    private View.OnClickListener clickListener = new AlbumMenuClickListener(this);

    @Override
    public void onImageChanged(String url) {
        updateLikeButton(url);
    }

    /**
     * Creates the directory if it is missing, then returns the same path string, which ends with a
     * slash.
     */
    protected String getDownloadDir() {
        File dir = new File("/sdcard/sample_browser/reader/images/sample_reader_download/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return "/sdcard/sample_browser/reader/images/sample_reader_download/";
    }

    @Override
    public boolean onLoadMoreAlbums() {
        boolean result = false;
        if (offline) {
            loadMoreDisabled = true;
            gallaryView.showNoMoreAlbums();
        } else if (!loadMoreDisabled) {
            loadMore();
            result = true;
        }
        return result;
    }

    @Override
    public void onGalleryScroll() {
        handler.removeCallbacks(hideBarsTask);
        if (bottomBar.getVisibility() == View.VISIBLE
                || topBar.getVisibility() == View.VISIBLE) {
            hideBars();
            animateTitleBar(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN
                && topBar.getVisibility() == View.VISIBLE
                && bottomBar.getVisibility() == View.VISIBLE) {
            // Edges are measured on the first qualifying touch because the bar positions are only
            // known after layout.
            if (topBarBottom < 0 || bottomBarTop < 0) {
                topBarBottom = topBar.getBottom();
                bottomBarTop = bottomBar.getTop();
            }
            int y = (int) ev.getY();
            // 触摸工具栏区域时保持工具栏显示，且不交给手势处理
            if (y <= topBarBottom || y >= bottomBarTop) {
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
    public void onChangeAlbum() {
        hideBars();
    }

    @Override
    public void updateStatusBar() {
        super.updateStatusBar();
        updateDecorView();
    }

    @Override
    public void finish() {
        if (loadingMore) {
            albumSource.stopLoading();
        }
        Intent intent = new Intent();
        // When onCreate finished before the view existed, the incoming list_position (default 0)
        // is echoed back.
        int position = gallaryView != null ? gallaryView.getCurrentPosition()
                : getIntent().getIntExtra("list_position", 0);
        intent.putExtra("detail_position", position);
        intent.putExtra("detai_loaded", detailLoaded);
        // Result code 1 carries the position and the loaded flag back to the launching screen.
        setResult(1, intent);
        super.finish();
    }

    protected void animateLikeButton() {
        final ImageView likeBtn = ((ImageView) findViewById(ResourceIds.menu_likeit_btn));
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        // A 300 ms fade-out; the listener receives the button view itself.
        animation.setDuration(300);
        likeBtn.startAnimation(animation);
        animation.setAnimationListener(new AlbumLikeButtonAnimationListener(this, likeBtn));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super runs first, so the page view is counted and the base receivers are registered even
        // when this method then finishes early.
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final String channel = intent.getStringExtra("channel");
        // Each failed check finishes before setContentView, leaving the views and cursor null;
        // finish and onDestroy both allow for that.
        final boolean sdcardOk = StorageUtil.isSdCardAvailable();
        if (!sdcardOk) {
            ImageUtils.showToast(StringResourceIds.rd_sdcard_not_available);
            finish();
        } else if (TextUtils.isEmpty(channel)) {
            finish();
        } else {
            albumSource = BookSource.create(channel);
            if (albumSource == null) {
                finish();
            } else {
                offline = intent.getBooleanExtra("offline", false);
                int initialPosition = intent.getIntExtra(
                        "list_position", 0);
                // Offline mode browses unread rows; online mode browses pending rows.
                if (offline) {
                    cursor = albumSource.queryUnread(getContentResolver());
                } else {
                    cursor = albumSource.queryPending(getContentResolver());
                }
                setContentView(Layout.rd_album_gallary);
                gallaryView = (AlbumGallaryView) findViewById(ResourceIds.rd_album_gallary_view);
                titleBar = findViewById(ResourceIds.rd_album_gallary_title_bar);
                topBar = findViewById(ResourceIds.rd_album_gallary_top_bar);
                gallaryView.setChangeAlbumButtons(
                        topBar.findViewById(ResourceIds.rd_btn_prev_album),
                        topBar.findViewById(ResourceIds.rd_btn_next_album), this);
                gallaryView.setTitleAndPageNumberView(
                        (TextView) titleBar.findViewById(ResourceIds.rd_album_gallary_title),
                        (TextView) titleBar.findViewById(ResourceIds.rd_album_gallary_page_number));
                gallaryView.setLoadMoreAlbumsHandler(this);
                // The cursor and initial position are set before refreshTitle and
                // updateLikeButton, so both reflect the starting image.
                gallaryView.setCursor(cursor, initialPosition);
                gallaryView.setOnScrollListener(this);
                // Category sources and the likes.example domain are shown at high image quality.
                if (albumSource instanceof Category
                        || "likes.example".equals(albumSource.domain)) {
                    gallaryView.setImageQuality(ImageModeController.HIGH_QUALITY);
                }
                gallaryView.refreshTitle();
                bindBottomBarClicks();
                updateLikeButton(gallaryView.getCurrentImageUrl());
            }
        }
    }

    @Override
    public void onDestroy() {
        // The pending hide is removed so it cannot run against a destroyed activity; the base
        // receivers are unregistered last, by super.
        handler.removeCallbacks(hideBarsTask);
        if (cursor != null) {
            cursor.close();
        }
        if (loginReceiver != null) {
            unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        super.onDestroy();
    }
}
