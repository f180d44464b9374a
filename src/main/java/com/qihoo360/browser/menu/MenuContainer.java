/*
 * The main menu panel: after inflation it looks up its item views, binds them all to one click
 * handler that forwards view ids to a MenuItemClickListener, and saves the window's current screen
 * brightness to the StatePreference file. updateLabels recomputes the items whose text or icon
 * depend on state: the current tab's title, the browse mode setting, the reader's night mode and
 * the login state. MenuAndTitleView calls it each time the menu is shown or its bars are
 * refreshed. The constructor casts its Context to BrowserActivity.
 */
package com.qihoo360.browser.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserActivity;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.bookmark.LoginManager;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.tabs.TabInfo;
import com.qihoo360.reader.AppPrefs;

public class MenuContainer extends LinearLayout implements View.OnClickListener {
    private BrowserActivity activity;

    private MenuItemClickListener listener;

    private TextView viewMode;
    private TextView refresh;
    private TextView nightMode;
    private TextView download;
    private TextView skin;
    private TextView addReaderLater;
    private TextView quit;
    private TextView account;
    private TextView share;

    public MenuContainer(Context context) {
        this(context, null);
    }

    public MenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = (BrowserActivity)context;
    }

    /**
     * The brightness is saved as a side effect of inflation, and commit writes it synchronously; a
     * value of -1 means the window follows the system brightness.
     */
    private void initViews() {
        account = (TextView) this.findViewById(R.id.menu_item_account);
        viewMode = (TextView) this.findViewById(R.id.menu_item_view_mode);
        skin = (TextView) this.findViewById(R.id.menu_item_skin);
        download = (TextView) this.findViewById(R.id.menu_item_download);
        refresh = (TextView) this.findViewById(R.id.menu_item_refresh);
        nightMode = (TextView) this.findViewById(R.id.menu_item_nightmode);
        addReaderLater = (TextView) this.findViewById(R.id.menu_item_add_reader_later);
        quit = (TextView) findViewById(R.id.menu_item_quit);
        share = (TextView)findViewById(R.id.menu_item_sharepage);

        SharedPreferences prefs = activity.getSharedPreferences("StatePreference",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putFloat("brightness", activity.getWindow().getAttributes().screenBrightness);
        edit.commit();
    }

    /**
     * The more item is only looked up here and has no field of its own; every item reports through
     * onClick by view id.
     */
    private void bindListeners() {

        viewMode.setOnClickListener(this);
        download.setOnClickListener(this);
        refresh.setOnClickListener(this);
        nightMode.setOnClickListener(this);
        addReaderLater.setOnClickListener(this);
        quit.setOnClickListener(this);
        skin.setOnClickListener(this);
        account.setOnClickListener(this);
        share.setOnClickListener(this);
        findViewById(R.id.menu_item_more).setOnClickListener(this);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    /**
     * When the tab's title counts as blank, refresh is disabled and the share item becomes a
     * feedback item; both branches set the same icon.
     */
    public void updateLabels() {
        TabInfo tabInfo = activity.getTabController().getCurrentTabInfo();
        if (!BrowserUtils.isBlankUrl(tabInfo.getTitle())) {
            refresh.setEnabled(true);
            share.setText(R.string.share_page);
            share.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_item_feedback, 0, 0);
        } else {
            refresh.setEnabled(false);
            share.setText(R.string.menu_item_feedback);
            share.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_item_feedback, 0, 0);
        }
        
        BrowserSettings settings = BrowserSettings.getInstance();
        int browseMode = settings.getBrowseMode();
        // Browse mode 1 shows the normal-mode label and icon; any other value shows the
        // private-mode ones.
        if (browseMode == 1) {
            viewMode.setText(R.string.mode_normal);
            viewMode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_item_direct_mode,
                    0, 0);
        } else {
            viewMode.setText(R.string.mode_private);
            viewMode.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.menu_item_private_mode,
                    0, 0);
        }

        // Label and icon offer the opposite of the current mode: night while in day mode, day
        // while in night mode.
        nightMode.setCompoundDrawablesWithIntrinsicBounds(0,
                (!AppPrefs.isNightMode()) ? R.drawable.rd_menu_item_our_nightmode_icon :
                    R.drawable.rd_menu_item_our_daymode_icon, 0, 0);
        nightMode.setText((!AppPrefs.isNightMode()) ? R.string.rd_night_mode : R.string.rd_day_mode);

        // A logged-in user sees the favorites label on the account item instead of the login
        // prompt.
        if (LoginManager.getInstance().isLoggedIn()){
            account.setText(R.string.left_pane_favorite);
        }else{
            account.setText(R.string.account_login);
        }
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onMenuItemClick(v.getId());
        }
    }

    /**
     * Lookups wait until inflation completes, because the child views don't exist yet when the
     * constructor runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        bindListeners();
    }

    public void setListener(MenuItemClickListener l) {
        listener = l;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
