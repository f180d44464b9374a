/*
 * An address bar view. It inflates its layout and makes itself the click and long-click listener
 * of its buttons. Each time updateFromTab receives a TabInfo, it redraws the URL text, verify
 * icon, refresh and stop buttons and progress strip. Progress only grows: setProgress ignores
 * values at or below the stored one and widens the progress view in proportion to the fake URL
 * bar's width. At 100 it posts ProgressResetTask, which hides the view and sets progress back to
 * -1. Clicks open the URL editor or search activity, show menus and dialogs, or reload and stop
 * through the activity's tab controller. Every click is then forwarded to an optional
 * ViewClickListener.
 */
package com.qihoo360.browser.view.tabs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.padbrowser7.R;
import com.qihoo.view.contextdialog.ContextDialog;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.SearchActivity;
import com.qihoo360.browser.UrlBarActivity;
import com.qihoo360.browser.browser.WebFrame;
import com.qihoo360.browser.menu.ViewClickListener;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.util.DialogFactory;
import com.qihoo360.browser.util.MessageManager;
import com.qihoo360.browser.view.PopupHelper;
import com.qihoo360.reader.util.Rotate3dAnimation;

public class UrlBar extends LinearLayout implements View.OnClickListener,
        View.OnLongClickListener, TabUpdateListener {

    private final ImageView refreshButton;
    private final ImageView stopButton;
    private final ImageView bookmarkButton;
    private ImageView safeCenterButton;
    private final ImageView modeSwitchButton;
    TextView urlText;
    private LinearLayout editLayout;
    private LinearLayout searchLayout;
    private ViewClickListener menuListener;
    private View fakeUrlBar;
    /**
     * The smallest percentage drawn. Lower values are raised to it for drawing only: with a start
     * size of 10, progress 3 draws at 10% but is stored as 3.
     */
    private int startedProgressSize = 0;


    public void setModeIcon(int id){
        modeSwitchButton.setImageResource(id);
    }

    public UrlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a BrowserActivity, otherwise this cast throws.
        activity = (BrowserActivity) context;
        LayoutInflater.from(getContext()).inflate(R.layout.url_bar_fake, this);
        refreshButton = (ImageView) findViewById(R.id.url_bar_refresh);
        stopButton = (ImageView) findViewById(R.id.url_bar_stop);
        bookmarkButton = (ImageView) findViewById(R.id.add_bookmark);
        safeCenterButton = (ImageView) findViewById(R.id.safe_center);
        safeCenterButton.setOnClickListener(this);
        modeSwitchButton = (ImageView) findViewById(R.id.webview_mode_switch);
        modeSwitchButton.setOnClickListener(this);

        bookmarkButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);

        urlText = (TextView) findViewById(R.id.url_bar_url);

        editLayout = (LinearLayout) findViewById(R.id.url_bar_fake_edittext);
        editLayout.setOnClickListener(this);
        editLayout.setOnLongClickListener(this);

        searchLayout = (LinearLayout) findViewById(R.id.url_bar_fake_search);
        searchLayout.setOnClickListener(this);
        searchLayout.setOnLongClickListener(this);
        int mode = BrowserSettings.getInstance().getBrowseMode();
        // Browse mode 1 gets the private-mode icon; any other value gets the direct-mode icon.
        if (mode == 1) {
            modeSwitchButton.setImageResource(R.drawable.webview_private_mode);
        } else {
            modeSwitchButton.setImageResource(R.drawable.webview_direct_mode);
        }

        verifyIcon = (ImageView) findViewById(R.id.url_bar_verify);
        fakeUrlBar = findViewById(R.id.fake_url_bar);
        verifyPopup = new PopupHelper(activity,
                verifyIcon, R.layout.verify_tips_popup, 0);

        Drawable drawable = activity.getResources()
                .getDrawable(R.drawable.verify_wait);
        // Half the intrinsic size of the wait drawable is the pivot that updateVerifyIcon spins
        // the icon around.
        iconHalfWidth = drawable.getIntrinsicWidth() / 2;
        iconHalfHeight = drawable.getIntrinsicHeight() / 2;

        // Bookmarking stays disabled until updateFromTab sees a page that is not blank.
        bookmarkButton.setEnabled(false);
    }

    /**
     * Shows the menu for adding the current page.
     */
    private void showAddMenu(Context context) {
        final ContextDialog dialog = new ContextDialog(context);
        dialog.addItem(R.string.pop_add_to_local_collection,
                R.drawable.add_to_local_collection, 0);
        dialog.addItem(R.string.pop_add_to_online_bookmark,
                R.drawable.add_to_online_bookmark, 0);
        dialog.addItem(R.string.pop_add_to_fast_link,
                R.drawable.add_to_fast_link, 0);
        // On API level 7 (ECLAIR_MR1) and below, the fourth item is the generic share entry. Newer
        // levels get the weibo share item instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            dialog.addItem(R.string.menu_other_share,
                    R.drawable.urlbar_sharepage, 0);
        } else {
            dialog.addItem(R.string.pop_urlbar_weibo_share,
                    R.drawable.weibo_share, 0);
        }

        // UrlBarPopupListener, bound to this bar, receives the item choices.
        dialog.setItemListener(new UrlBarPopupListener(this));
        dialog.show();
    }

    /**
     * While loading, stop replaces refresh. Otherwise stop is hidden, and refresh shows unless
     * hideRefresh is true.
     */
    private void setLoading(boolean loading, boolean hideRefresh) {
        if (loading) {
            refreshButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(hideRefresh ? GONE : VISIBLE);
            stopButton.setVisibility(View.GONE);
        }
    }

    private void startSearch() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        // The query is read from this bar's own search_text view and sent trimmed, with isSearch
        // set. The result comes back to the activity under request code 8.
        TextView edit = (TextView) findViewById(R.id.search_text);
        intent.putExtra("url", edit.getText().toString().trim());
        intent.putExtra("isSearch", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((BrowserActivity) getContext()).startActivityForResult(intent, 8);
        StatsManager.getInstance().add(StatCodes.clickSearchButton, 1);
    }

    ImageView verifyIcon;

    private PopupHelper verifyPopup;
    private int iconHalfWidth;
    private int iconHalfHeight;

    public PopupHelper getVerifyPopup() {
        return verifyPopup;
    }

    final void updateVerifyIcon(int level) {

        // Any level other than 360 first stops a running spin, so moving from waiting to a result
        // ends the animation.
        if (level != 360) {
            verifyIcon.clearAnimation();
        }
        // Levels map as follows: below 0 hides the icon, 0 shows safe, 360 spins the wait icon,
        // and any other positive value shows danger (level 5, for example).
        if (level < 0) {
            // UNKNOWN
            verifyIcon.setVisibility(View.GONE);
        } else if (level == 0) {
            verifyIcon.setVisibility(View.VISIBLE);
            verifyIcon.setImageResource(R.drawable.verify_safe);
        } else if (level == 360) {

            // A running animation means the spin is already going; starting a new one would
            // restart it from 0 degrees.
            if (verifyIcon.getAnimation() != null) {
                // currently animating, do nothing
            } else {
                verifyIcon.setVisibility(View.VISIBLE);
                verifyIcon.setImageResource(R.drawable.verify_wait);

                // It turns 0 to 360 degrees around the icon centre, two seconds per turn, and
                // repeats until clearAnimation is called.
                Rotate3dAnimation rotateAnimation = new Rotate3dAnimation(0f,
                        360f, iconHalfWidth, iconHalfHeight, 0f, false);
                rotateAnimation.setDuration(2000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                verifyIcon.startAnimation(rotateAnimation);
            }
        } else {
            // DANGER
            verifyIcon.setVisibility(View.VISIBLE);
            verifyIcon.setImageResource(R.drawable.verify_danger);
        }
    }

    private void openUrlEditor() {
        Intent intent = new Intent(getContext(), UrlBarActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        ((BrowserActivity) getContext()).startActivityForResult(intent, 8);
        StatsManager.getInstance().add(StatCodes.urlbarEditTextClick, 1);
    }

    private void showUrlMenu() {
        ContextDialog dialog = new ContextDialog(getContext());
        String _url = url;
        // With no URL, the dialog title comes from a string resource and only the post item is
        // offered. The add and copy items need a URL.
        if (_url == null || _url.length() == 0) {
            _url = getContext().getResources().getString(
                    R.string.urlbar_one_key_title);
        }
        dialog.setTitle(_url);
        if (url != null && url.length() != 0) {
            dialog.addItem(R.string.add_to_quikc_link,
                    R.drawable.add_to_fast_link, null);
            dialog.addItem(R.string.urlbar_one_key_copy,
                    R.drawable.copy_link, null);
        }
        dialog.addItem(R.string.urlbar_one_key_post,
                R.drawable.dialog_selection_text, null);
        dialog.setItemListener(new UrlBarMenuListener(this));
        dialog.show();
    }

    private void showSafeDialog() {
        // Settings are refreshed from the preferences before the security dialog is built.
        // Dismissal goes to UrlBarDismissListener.
        BrowserSettings.getInstance().update(activity, SettingsPrefs.getPrefs());
        Dialog dialog = DialogFactory.createSecurityDialog(activity);
        dialog.setOnDismissListener(new UrlBarDismissListener(this));
        dialog.show();
    }

    /**
     * Returns the current tab's URL and page title as a pair. TabInfo.getTitle supplies the
     * frame's current URL and getDisplayName its title. A null or empty title becomes a fixed
     * placeholder, and the current TabInfo must be non-null.
     */
    final String[] getUrlAndTitle() {
        String[] result = new String[2];
        BrowserActivity browserActivity = (BrowserActivity) getContext();
        TabInfo tab = browserActivity.getTabController().getCurrentTabInfo();
        String _url = tab.getTitle();
        String _title = tab.getDisplayName();
        if (_title == null || _title.equals("")) {
            _title = "无标题网页";
        }
        result[0] = _url;
        result[1] = _title;
        return result;
    }

    BrowserActivity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.url_bar_fake_edittext:
            openUrlEditor();
            break;
        case R.id.url_bar_fake_search:
            startSearch();
            break;
        case R.id.add_bookmark:
            showAddMenu(activity);
            // After the add menu is shown, the activity's menu and title are hidden.
            activity.hideMenuAndTitle();
            StatsManager.getInstance().add(StatCodes.addressBarBookmarkMenu, 1);
            break;
        case R.id.safe_center:
            showSafeDialog();
            StatsManager.getInstance().add(StatCodes.clickSecurityCenter, 1);
            break;
        case R.id.url_bar_refresh:
            ((BrowserActivity) getContext()).getTabController().reload();
            StatsManager.getInstance().add(StatCodes.refresh, 1);
            break;
        case R.id.url_bar_stop:
            ((BrowserActivity) getContext()).getTabController().stopLoading(true);
            StatsManager.getInstance().add(StatCodes.stop, 1);
            break;
        case R.id.webview_mode_switch:
            // The mode is toggled first and then read back. Bits equal to 2 select the direct icon
            // and tip; any other value selects the private ones.
            WebFrame.toggleViewMode();
            int mode = WebFrame.getViewModeBits();
            boolean isDirect = mode == 2 ? true : false;
            activity.updateModeIcon(isDirect ? R.drawable.webview_direct_mode
                    : R.drawable.webview_private_mode);
            int tipId = isDirect ? R.string.TIPS_VIEW_MODE_DIRECT
                    : R.string.TIPS_VIEW_MODE_PRIVATE_NARROW;
            MessageManager.getInstance().showToast(tipId, Toast.LENGTH_SHORT);
            break;
        default:
            break;
        }

        // Every click, whether a case above handled it or not, is also forwarded to the listener
        // when one is set.
        if (menuListener != null) {
            menuListener.onViewClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
        case R.id.url_bar_fake_edittext:
            showUrlMenu();
            break;
        case R.id.url_bar_fake_search:
            startSearch();
            break;
        default:
            break;
        }
        // The long click is always consumed, even for views with no case.
        return true;
    }

    /**
     * Holds the last URL given to setUrl, unstripped. It starts empty, so showUrlMenu falls back
     * to the resource title.
     */
    String url = "";

    @Override
    public void updateFromTab(TabInfo tab) {
        String _url = tab.getUrl();
        int verifyLevel = tab.getViewMode();

        // For a blank page the verify icon hides (-1) when the current URL is null or about:blank,
        // and shows safe (0) otherwise. Progress is set to -1 first so setProgress(0) passes the
        // no-backward check. The bar then redraws at 0%, or at the start size.
        if (tab.isBlankPage()) {
            verifyLevel = tab.getTitle() == null
                    || tab.getTitle().equals("about:blank") ? -1
                    : 0;
            progress = -1;
            setProgress(0);
            _url = "";
            bookmarkButton.setEnabled(false);
        } else {
            bookmarkButton.setEnabled(true);
            setProgress(tab.getProgress());
            // A null or error URL falls back to the original URL. If that is blank, the current
            // URL is used; if that is blank too, the URL becomes empty.
            if (_url == null || BrowserUtils.isErrorPage(_url)) {
                _url = tab.getSubtitle();
            }
            boolean isBlankUrl = BrowserUtils.isBlankUrl(_url);

            if (isBlankUrl) {
                _url = tab.getTitle();
                if (BrowserUtils.isBlankUrl(_url)) {
                    _url = "";
                }
            } else {
                // Refresh is enabled only here, when the URL is not blank.
                refreshButton.setEnabled(true);
            }
            // File URLs are shown as an empty address.
            if (BrowserUtils.isFileUrl(_url)) {
                _url = "";
            }
        }

        // Refresh is hidden when the page is not loading and the current URL is null or
        // about:blank.
        boolean isBlankTitle = tab.getTitle() == null
                || tab.getTitle().equals("about:blank");
        setLoading(tab.isLoadingProgress(), isBlankTitle);
        // Special, script and error pages show no verify status and no url
        if (_url == null || BrowserUtils.isChangePage(_url)
                || _url.startsWith("javascript:")
                || BrowserUtils.isErrorPage(_url)) {
            // Null, change-page, javascript: and error URLs hide the verify icon and leave the URL
            // text and the stored url unchanged.
            updateVerifyIcon(-1);
        } else {
            // show the verify status and the url
            updateVerifyIcon(verifyLevel);
            setUrl(_url);
        }
    }

    private final Runnable progressUpdater = new ProgressUpdateTask(this);
    /**
     * A value of -1 means idle. Since setProgress only accepts larger values, -1 lets any value
     * from 0 to 100 through.
     */
    int progress = -1;

    private final Runnable progressResetter = new ProgressResetTask(this);

    /**
     * Lets the next setProgress accept any value again. For example, a new page can start at 10
     * after the old one reached 100.
     */
    public void resetProgress() {
        progress = -1;
    }

    public Handler handler = new UrlBarHandler(this);

    public void setProgress(int newProgress) {
        WebFrame webFrame = null;
        // When JavaScript is enabled and the current tab's frame has wapModeFlag set, progress
        // updates are dropped entirely.
        if (WebFrame.javascriptEnabled && activity.getTabList().getCurrentTab() != null) {
            webFrame = activity.getTabList().getCurrentTab().getWebFrame();
            if (webFrame != null && webFrame.wapModeFlag) {
                return;
            }
        }
        // Values outside 0 to 100, and values not above the stored progress, change nothing.
        if (newProgress >= 0 && newProgress <= 100) {
            if (progress < newProgress) { // no backward progress!
                progress = newProgress;
                LinearLayout progressBar = (LinearLayout) findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress < startedProgressSize) {
                    newProgress = startedProgressSize;
                }
                // The width is a share of fakeUrlBar's width. For example, a 800px bar at progress
                // 25 gives 0.25 and a 200px strip.
                float percentage = 1.0f * newProgress / 100;
                int pwidth = (int) (fakeUrlBar.getWidth() * percentage);
                progressBar.getLayoutParams().width = pwidth;
                progressBar.requestLayout();
                progressBar.invalidate();
                if (newProgress == 100) {
                    // hide the progress bar 600ms after it reaches 100%
                    removeCallbacks(progressResetter);
                    postDelayed(progressResetter, 600);
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip width depends on this bar's layout width. So while progress is strictly
        // between 0 and 100, a size change posts ProgressUpdateTask 200ms later.
        if (progress > 0 && progress < 100) {
            postDelayed(progressUpdater, 200);
        }
    }

    public void setListener(ViewClickListener listener) {
        this.menuListener = listener;
    }

    /**
     * Sets the minimum percentage that setProgress draws once the strip is visible.
     */
    public void setStartedProgressSize(int startSize) {
        this.startedProgressSize = startSize;
    }

    public void setUrl(String url) {
        // This uses the same JavaScript and wapModeFlag check as setProgress; in that case the URL
        // is neither stored nor shown.
        if (WebFrame.javascriptEnabled && activity.getTabList().getCurrentTab() != null) {
            WebFrame webFrame = activity.getTabList().getCurrentTab().getWebFrame();
            if (webFrame != null && webFrame.wapModeFlag) {
                return;
            }
        }
        this.url = url;
        if (url.startsWith("http://")) {
            url = url.substring(7);
        }
        urlText.setText(url);
    }

}
