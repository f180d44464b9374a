/*
 * An overlay added straight to the window manager that holds the url bar, the main menu and a
 * bottom bar, and shows or hides them together. attach must run first: it stores the activity and
 * content view, builds full-size, non-focusable, bottom-gravity window params once, and wires the
 * bar and menu to listener classes that receive this view. refreshLayout toggles the overlay,
 * adding it to the window and showing url bar and menu when the menu is gone, and animating them
 * out when it is visible. The removed flag keeps addToWindow and removeFromWindow paired.
 */
package com.qihoo360.browser.menu;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.AnimationFactory;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.TabStrip;

public class MenuAndTitleView extends FrameLayout implements View.OnClickListener {
    BrowserActivity activity;

    /**
     * Holds the url bar and, while shown, the content view moved into it by
     * setUrlBarAndMenuVisibility.
     */
    LinearLayout urlBar;
    MenuContainer menu;
    /**
     * A bar held outside this overlay and supplied by setFakeBottomMenuBar; refreshLayout,
     * dismissMenu, refreshBars and onOrientationChanged use it without a null check, so it must be
     * set first.
     */
    private BottomMenuBar fakeBottomMenuBar;
    private BottomMenuBar bottomMenuBar;
    private View contentView;

    private View halfTransparentWrapper;
    /**
     * Built on the first attach and reused for every addView.
     */
    private WindowManager.LayoutParams layoutParams;

    public boolean pending = false;

    /**
     * Starts true, so removeFromWindow returns early until addToWindow has run, and a second
     * removal is skipped.
     */
    private boolean removed = true;
    public Handler handler = new MenuHandler(this);

    public MenuAndTitleView(Context context) {
        super(context);
    }

    public MenuAndTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks the menu up among this view's own children, so the layout must already be inflated
     * into the overlay before attach.
     */
    private void initMenu() {
        menu = (MenuContainer) this.findViewById(R.id.bottom_menu);
        menu.setListener(new TopMenuClickListener(this));
    }

    /**
     * Buttons are refreshed before the listener is set, so the bar matches the current tab as soon
     * as attach returns.
     */
    private void initBottomMenuBar() {
        bottomMenuBar = (BottomMenuBar) this.findViewById(R.id.bottom_menu_bar);
        bottomMenuBar.refreshIf(true);
        bottomMenuBar.setListener(new BottomMenuClickListener(this));
    }

    final String getCurrentUrl() {
        return activity.getTabController().getCurrentUrl();
    }

    final String getCurrentTitle() {
        return activity.getTabController().getCurrentTitle();
    }

    /**
     * Offers four share targets in a fixed order; ShareMenuListener receives the title, the url
     * and the text formatted from both, and handles whichever item is chosen.
     */
    final void showShareDialog() {
        String url = getCurrentUrl();
        String title = getCurrentTitle();
        String titleAndUrl = BrowserUtils.formatTitleAndUrl(title, url);
        ContextDialog dialog = new ContextDialog(activity);
        dialog.setItemListener(new ShareMenuListener(this, titleAndUrl, url, title));
        dialog.addItem(R.string.pop_urlbar_weibo_share, R.drawable.weibo_share, null);
        dialog.addItem(R.string.menu_message_share, R.drawable.dialog_message, null);
        dialog.addItem(R.string.menu_email_share, R.drawable.dialog_mail, null);
        dialog.addItem(R.string.menu_other_share, R.drawable.urlbar_sharepage, null);
        dialog.show();
    }

    /**
     * Resets the three views to hidden without animation, so the next addToWindow starts from a
     * closed menu.
     */
    private void hideViews() {
        urlBar.setVisibility(View.GONE);
        menu.hide();
        contentView.setVisibility(View.GONE);
    }
    
    /**
     * Listens for the login-success broadcast action with a LoginReceiver that holds this view;
     * each call registers another receiver.
     */
    final void registerLoginReceiver() {
        LoginReceiver receiver = new LoginReceiver(this);
        IntentFilter filter = new IntentFilter("com.qihoo.padbrowser7.LOGIN_SUCCESS");
        activity.registerReceiver(receiver, filter);
    }

    /**
     * Returns early while removed is set; otherwise it detaches the overlay, hides its views and
     * marks it removed.
     */
    public void removeFromWindow() {
        if (this == null || removed) {
            return;
        }
        activity.getWindowManager().removeView(this);
        this.hideViews();
        removed = true;
    }

    /**
     * Stores the activity and content view and wires the children; window params from the first
     * call are kept on later calls.
     */
    public void attach(BrowserActivity activity, View contentView) {
        this.activity = activity;
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.BOTTOM;
        }
        this.contentView = contentView;
        urlBar = (LinearLayout) this.findViewById(R.id.urlbar);
        initBottomMenuBar();
        initMenu();
        findViewById(R.id.root).setOnClickListener(this);
    }

    /**
     * The half-transparent wrapper is first added or removed to match the current setting. When
     * showLayer is false, the fake bar is put into full screen. Then the menu's visibility picks
     * the action: GONE adds the overlay to the window and shows url bar and menu with animation,
     * VISIBLE hides them with animation, and INVISIBLE matches neither branch.
     */
    public void refreshLayout(boolean showLayer) {
        BrowserSettings settings = BrowserSettings.getInstance();
        if (settings.useHalfTransparentMenu()) {
            if (halfTransparentWrapper == null) {
                halfTransparentWrapper = (FrameLayout) LayoutInflater.from(activity).inflate(
                        R.layout.half_transparent_wrapper, null);
                if (halfTransparentWrapper != null) {
                    this.addView(halfTransparentWrapper);
                }
            }
        } else {
            if (halfTransparentWrapper != null) {
                this.removeView(halfTransparentWrapper);
                halfTransparentWrapper = null;
            }
        }
        if (!showLayer) {
            fakeBottomMenuBar.applyFullScreen(activity, true);
        }
        
        int visibility = menu.getVisibility();
        if (visibility == View.GONE) {
            addToWindow();
            setUrlBarAndMenuVisibility(View.VISIBLE, true);
        } else if (visibility == View.VISIBLE) {
            this.setUrlBarAndMenuVisibility(View.GONE, true);
        }
    }

    /**
     * Exceptions from addView are ignored and removed is cleared either way, so after any call the
     * overlay counts as attached.
     */
    public void addToWindow() {
        if (this != null) {
            try {
                activity.getWindowManager().addView(this, layoutParams);
            } catch (Exception e) {
            }
            removed = false;
        }
    }

    public BottomMenuBar getFakeBottomMenuBar() {
        return fakeBottomMenuBar;
    }

    /**
     * Closes the url bar, menu and content view without animation, then detaches the overlay.
     */
    public void hideImmediately() {
        setUrlBarAndMenuVisibility(View.GONE, false);
        contentView.setVisibility(View.GONE);
        removeFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Animates the url bar and menu out only if the url bar is showing, then always takes the fake
     * bar out of full screen.
     */
    public void dismissMenu() {
        if (urlBar.getVisibility() == View.VISIBLE) {
            this.setUrlBarAndMenuVisibility(View.GONE, true);
        }
        fakeBottomMenuBar.applyFullScreen(activity, false);
    }

    /**
     * Returns whether a visible menu was hidden, so the caller can tell if its request was
     * consumed.
     */
    public boolean hideIfVisible() {
        boolean handled = false;
        if (menu.getVisibility() == View.VISIBLE) {
            this.setUrlBarAndMenuVisibility(View.GONE, true);
            handled = true;
        }
        return handled;
    }

    /**
     * Needs attach and setFakeBottomMenuBar first; refreshes both bars' buttons and the menu's
     * labels from the current tab.
     */
    public void refreshBars() {
        bottomMenuBar.updateButtons();
        fakeBottomMenuBar.updateButtons();
        menu.updateLabels();
    }

    public boolean isMenuVisible() {
        return menu.getVisibility() == View.VISIBLE;
    }

    /**
     * Detaches and hides without animation; in landscape it also takes the fake bar out of full
     * screen.
     */
    public void onOrientationChanged() {
        this.removeFromWindow();
        setUrlBarAndMenuVisibility(View.GONE, false);

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fakeBottomMenuBar.applyFullScreen(activity, false);
        }
    }

    /**
     * A tap on the root area closes a visible menu with animation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.root:
            if (menu.getVisibility() == View.VISIBLE) {
                setUrlBarAndMenuVisibility(View.GONE, true);
            }
            break;
        }
    }

    public void setFakeBottomMenuBar(BottomMenuBar fakeView) {
        this.fakeBottomMenuBar = fakeView;
    }

    /**
     * Showing first reparents the content view into the url bar, clears any animation left on it,
     * links the two tab strips, refreshes the menu labels and shows the bottom bar only in
     * portrait. Without anim, both views are set at once. Showing with anim makes both visible at
     * once and fades the menu in over 50 ms; hiding with anim slides the url bar out only when the
     * title bar is scrolled and fades the menu over 150 ms.
     */
    public void setUrlBarAndMenuVisibility(final int visibility, boolean anim) {
        if (visibility == View.VISIBLE) {
            ViewGroup parent = (ViewGroup) contentView.getParent();
            // The equals check keeps the content view from being removed and re-added when it
            // already sits in the url bar.
            if (!urlBar.equals(parent)) {
                if (parent != null) parent.removeView(contentView);
                urlBar.addView(contentView);
            }
            contentView.clearAnimation();
            contentView.setVisibility(View.VISIBLE);

            activity.tabStripPair.linkStrips((TabStrip)(activity.tabStripPair.getSecondaryView()), (TabStrip)(activity.tabStripPair.getView()));
            
            menu.updateLabels();

            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                bottomMenuBar.setVisibility(View.GONE);
            } else {
                bottomMenuBar.setVisibility(View.VISIBLE);
            }
        }

        if (anim) {
            if (visibility == View.GONE) {
                if (urlBar.getVisibility() == View.VISIBLE) {
                    if (activity.isTitleBarScrolled()) {
                        Animation urlBarAnimHide = AnimationFactory.createVerticalSlideAnimation(false);
                        urlBar.startAnimation(urlBarAnimHide);
                    }
                }
                Animation anim2 = AnimationFactory.createVerticalFadeAnimation(false);
                if (menu.getVisibility() == View.VISIBLE) {
                    anim2.setDuration(150);
                    menu.startAnimation(anim2);
                }
                // When the menu was not visible the fade is never started, so this listener does
                // not run.
                anim2.setAnimationListener(new VisibilityAnimationListener(this, visibility));
            } else if (visibility == View.VISIBLE) {
                Animation anim2 = AnimationFactory.createVerticalFadeAnimation(true);
                anim2.setDuration(50);
                menu.startAnimation(anim2);
                menu.setVisibility(visibility);
                urlBar.setVisibility(visibility);
                if (activity.isTitleBarScrolled()) {
                    Animation urlBarAnimShow = AnimationFactory.createVerticalSlideAnimation(true);
                    urlBar.startAnimation(urlBarAnimShow);
                }
            }
        } else {
            urlBar.setVisibility(visibility);
            menu.setVisibility(visibility);
        }
    }
}
