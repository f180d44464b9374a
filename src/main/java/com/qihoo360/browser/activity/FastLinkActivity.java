/*
 * Lets the user add quick links, either by picking sites from category lists or by typing a title
 * and URL. initialize fills the category list from NavigationData and appends three fixed entries.
 * It loads the names already stored in the navigation database into existingNames and preloads the
 * site adapter with the first category. Taps on the category list go to a
 * FastLinkItemClickListener, and slideInAnimation moves animationView with a listener that holds
 * the pending view and index. Message 10002 reloads the stored names and refreshes the site
 * adapter. The bus registration made in bindViews is dropped in onDestroy.
 */
package com.qihoo360.browser.activity;

import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.bookmark.BookmarkHelper;
import com.qihoo360.browser.message.MessageBus;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.BrowserUtils;
import com.qihoo360.browser.view.navigation.NavigationData;
import com.qihoo360.browser.view.navigation.NavigationDatabase;
import com.qihoo360.reader.ui.ActivityBase;

import java.util.ArrayList;
import java.util.Hashtable;

public class FastLinkActivity extends ActivityBase implements Handler.Callback, View.OnClickListener {

    /**
     * Holds each stored name as both key and value, so the value check in loadExistingNames
     * matches a key check.
     */
    Hashtable existingNames = new Hashtable();

    ListView linkList;

    /**
     * Set to 0 and passed to no method in this class; slideInAnimation receives its own
     * pendingIndex parameter.
     */
    int pendingIndex = 0;

    int[] location = new int[2];

    ListView secondLinkList;

    FastLinkSiteAdapter linkAdapter;

    View animationView;
    View selfDefineView;

    boolean animating = false;

    View rightContainer;

    View pendingView;

    View oneKeyAddView;

    /**
     * The pendingView and pendingIndex parameters hide the fields of the same name, so the
     * listener gets the arguments, not the fields.
     */
    final void slideInAnimation(int fromY, int toY, View pendingView,
            int pendingIndex) {
        // Moves only vertically: the X deltas are 0, and Y goes from fromY to toY.
        Animation ta = new TranslateAnimation(0.0f, 0.0f, fromY, toY);
        // A factor of 1.5 makes the slowing-down stronger than the default of 1.0 over the 200 ms
        // run.
        ta.setInterpolator(new DecelerateInterpolator(1.5f));
        ta.setDuration(200);
        animationView.setVisibility(View.VISIBLE);
        animationView.startAnimation(ta);
        ta.setAnimationListener(new FastLinkAnimationListener(this, pendingIndex, pendingView));
    }

    private void initialize() {

        bindViews();

        // The list is the categories followed by three fixed entries, so those three always sit at
        // the last indices. For example, 5 categories give linkCount 8, with the back entry at
        // index 7.
        linkNames = NavigationData.getCategories(this);
        linkNames.add(getString(R.string.nav_frequently_name));
        linkNames.add(getString(R.string.self_define));
        linkNames.add(getString(R.string.back));
        linkCount = linkNames.size();
        linkList.setAdapter(new FastLinkCategoryAdapter(this));
        // Runs before linkAdapter exists, so this first load does not refresh the adapter the way
        // handleMessage does.
        loadExistingNames();
        iconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        favIconParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // getDimension returns pixels as a float, and the cast drops the fraction, so 47.9 becomes
        // 47.
        int iconWidth = (int)(getResources().getDimension(R.dimen.fast_link_icon_width));
        int favIconWidth = (int)(getResources().getDimension(R.dimen.fav_icon_width));

        favIconParams.width = favIconWidth;
        favIconParams.height = favIconWidth;
        favIconParams.gravity = Gravity.CENTER;

        iconParams.height = iconWidth;
        iconParams.width = iconWidth;

        linkAdapter = new FastLinkSiteAdapter(this);

        linkAdapter.setEditMode(false);

        // Index 0 is the first NavigationData category. If getCategories returned no entries, it
        // would be the frequently-used entry.
        linkAdapter.setItems(NavigationData.getItemsByCategory(this, (String) linkNames.get(0)));
    }

    private void bindViews() {
        // Registers before the views are bound, so the whole subscription lives between here and
        // onDestroy.
        MessageBus.getInstance().register(this, 10002);
        linkList = (ListView)findViewById(R.id.list1);
        linkList.setOnItemClickListener(itemClickListener);
        secondLinkList = (ListView)findViewById(R.id.list2);
        animationView = findViewById(R.id.animation_view);
        selfDefineView = findViewById(R.id.self_define);
        urlEdit = (EditText)findViewById(R.id.url);
        titleEdit = (EditText)findViewById(R.id.title);
        rightContainer = findViewById(R.id.right_container);
        oneKeyAddView = findViewById(R.id.one_key_add);
        oneKeyAddView.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.button_cancel).setOnClickListener(this);
        BitmapDrawable wallPaperDrawable = SettingsPrefs.getWallpaperDrawable(this);
        // The wallpaper bitmap is wrapped in a new BitmapDrawable for the wrapper's background.
        Bitmap wallPaperBitmap = wallPaperDrawable.getBitmap();
        findViewById(R.id.wrapper).setBackgroundDrawable(new BitmapDrawable(
                wallPaperBitmap));
    }

    private void loadExistingNames() {
        Cursor c = NavigationDatabase.queryUrls(this);
        while (c.moveToNext()) {
            String name = c.getString(0);
            // Hashtable rejects null keys and values, so column 0 must never be null in any row.
            if (!existingNames.contains(name)) {
                existingNames.put(name, name);
            }
        }
        // Closed after the loop; an exception inside the loop would skip this close.
        c.close();
    }

    private AdapterView.OnItemClickListener itemClickListener = new FastLinkItemClickListener(
            this);

    ArrayList linkNames;

    FrameLayout.LayoutParams iconParams;

    View.OnClickListener clickListener = new FastLinkButtonClickListener(this);

    int linkCount;

    FrameLayout.LayoutParams favIconParams;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                loadExistingNames();
                // Runs after the reload, so the add button reflects the names as they are now
                // stored.
                linkAdapter.updateAddButton();
                linkAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        return false;
    }

    private EditText titleEdit;
    private EditText urlEdit;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                // The title is checked before the URL, so only one toast shows even when both
                // fields are empty.
                String title = titleEdit.getText().toString().trim();
                String url = urlEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    BrowserUtils.showToast(R.string.input_navigation_quick_link_name, this);

                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    BrowserUtils.showToast(R.string.input_navigation_quick_link_url, this);

                    return;
                }
                // Reached only when both trimmed fields are non-empty; the activity then closes.
                BookmarkHelper.addQuickLink(this, title, url);
                finish();
                break;
            case R.id.button_cancel:
                finish();
                break;
            case R.id.one_key_add:
                if (linkAdapter != null) {
                    linkAdapter.oneKeyAdd();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so the layout is first inflated under
        // the portrait request.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.website_main);
        // Needs the layout set above, because bindViews looks up every view by id.
        initialize();
    }

    @Override
    protected void onDestroy() {
        MessageBus.getInstance().unregister(this);
        super.onDestroy();
    }
}
