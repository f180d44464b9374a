/*
 * Address bar screen that takes typed text, filters suggestions while the field has focus, and
 * returns the result to its caller in an intent addressed to BrowserActivity. Go, the IME Go
 * action and Enter each decide URL or search with UrlPatterns.WEB_URL. They then call gotoUrl,
 * which tidies URL punctuation, sets the "url" and "isSearch" extras with RESULT_OK, and finishes
 * without animation. The go, cancel and clear buttons switch visibility with whether the field
 * holds text. The engine icon shows the engine stored in BrowserSettings and opens a dialog for
 * picking another.
 */
package com.qihoo360.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.menu.ScreenModeHelper;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.search.SearchEngine;
import com.qihoo360.browser.search.SearchEngineManager;
import com.qihoo360.browser.settings.SettingsPrefs;
import com.qihoo360.browser.util.UrlPatterns;

import java.util.List;

/**
 * The activity is itself the text watcher, click listener and editor action listener for the URL
 * field and buttons.
 */
public class UrlBarActivity extends Activity
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, TextView.OnEditorActionListener {
    EditText urlEdit;
    SuggestionAdapter suggestionAdapter;
    FrameLayout suggestionContainer;
    ListView suggestionList;
    private ImageButton goButton;
    private ImageButton cancelButton;
    private ImageView clearButton;
    ImageView searchEngineIcon;
    static final String TAG = UrlBarActivity.class.getSimpleName();
    static int[] searchIcons = new int[] {
        R.drawable.ic_search_baidu,
        R.drawable.ic_search_youdao,
        R.drawable.ic_search_google,
        R.drawable.ic_search_qihoo,
        R.drawable.ic_search_taobao,
        R.drawable.ic_search_jingdong,
        R.drawable.ic_search_dangdang
    };
    /**
     * Indexed by an engine's position in the list from SearchEngineManager, so this array's order
     * and length must follow that list.
     */
    static int[] searchEnterIcons = new int[] {
        R.drawable.ic_search_baidu_enter,
        R.drawable.ic_search_youdao_enter,
        R.drawable.ic_search_google_enter,
        R.drawable.ic_search_qihoo_enter,
        R.drawable.ic_search_taobao_enter,
        R.drawable.ic_search_jingdong_enter,
        R.drawable.ic_search_dangdang_enter
    };
    private final int engineRequestCode = 100;
    private final int suggestRequestCode = 200;
    Handler uiHandler = new UrlBarHandler(this);
    /**
     * Replaced with a fresh dialog on each tap of the engine icon.
     */
    Dialog engineDialog;

    final void gotoUrl(String url, boolean search) {
        Logger.log(TAG, "gotoUrl:" + url);

        // Only non-search text is rewritten; search text is returned exactly as typed.
        StringBuffer sb = new StringBuffer(url);
        if (!search) {
            // replace Chinese full stops and commas with '.' and collapse repeated dots
            for (int i = 0; i < sb.length(); ++i) {
                char ch = sb.charAt(i);
                // '。'
                if (ch == 12290
                    // '，'
                    || ch == 65292
                    ||ch == ',') {
                    sb.setCharAt(i, '.');
                    ch = '.';
                }
                // Comparing with the previous character after replacement collapses any run of
                // dots to one. Deleting at i and stepping i back re-examines the shifted
                // character. For example, "a...b" and "a,.b" both end as "a.b".
                if (i > 0 && ch == '.' && sb.charAt(i - 1) == '.') {
                    sb.deleteCharAt(i);
                    --i;
                }
            }
        }

        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard before the activity finishes.
        imm.hideSoftInputFromWindow(urlEdit.getWindowToken(), 0);

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", sb.toString());
        intent.putExtra("isSearch", search);
        setResult(RESULT_OK, intent);
        // Search history is written only for searches outside private mode, after the result is
        // set and before finish.
        if (!BrowserSettings.getInstance().isPrivateMode() && search) {
            BrowserHistory.addSearchUrl(getContentResolver(), url);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Matches the stored engine name against the engine list, ignoring case, and shows the icon at
     * the same index. With no match, the icon keeps whatever image it already had.
     */
    private void selectCurrentEngineIcon() {
        String engine = getSearchEngine();
        List<SearchEngine> engines = SearchEngineManager.getSearchEngines(this);
        for (int i = 0; i < engines.size(); i++) {
            if (engines.get(i).getName().equalsIgnoreCase(engine)) {
                searchEngineIcon.setImageResource(searchEnterIcons[i]);
                break;
            }
        }
    }

    /**
     * Finishes with no transition and sets no result, so the caller sees the default canceled
     * result.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void initSuggestions() {
        suggestionAdapter = new SuggestionAdapter(this, this, null);
        suggestionList = (ListView)findViewById(R.id.list);
        suggestionList.setAdapter(suggestionAdapter);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        suggestionList.setEmptyView(findViewById(android.R.id.empty));
        suggestionList.setOnItemClickListener(suggestionAdapter);
        suggestionList.setOnScrollListener(new SuggestionScrollListener(this));
        suggestionList.setOnItemLongClickListener(new SuggestionLongClickListener(this));
    }

    public String getSearchEngine() {
        return BrowserSettings.getInstance().getSearchEngine(this);
    }

    public void setSearchEngine(String engine) {
        BrowserSettings.getInstance().setSearchEngine(this, engine);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Builds a new dialog on every call; engineAdapter is replaced each time and serves as both
     * the list's adapter and its item click handler.
     */
    public Dialog createEngineDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_context_dialog);
        TextView title = (TextView)dialog.findViewById(R.id.title);
        title.setText(R.string.url_bar_select_search_engine);
        ListView list = (ListView)dialog.findViewById(R.id.list);
        engineAdapter = new UrlBarSearchEngineAdapter(this);
        list.setAdapter(engineAdapter);
        list.setOnItemClickListener(engineAdapter);
        return dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_engine_icon:
            engineDialog = createEngineDialog();
            engineDialog.show();
            break;
        case R.id.button_delete:
            // setText(null) empties the field, and the buttons are set here to the same
            // empty-field state that onTextChanged uses.
            urlEdit.setText(null);
            goButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.INVISIBLE);

            StatsManager.getInstance().add(StatCodes.addressBarClearInput, 1);
            break;
        case R.id.button_go: {
            String url = urlEdit.getText().toString();
            // Any text that does not fully match WEB_URL, including empty text, is treated as
            // a search.
            boolean isSearch = !UrlPatterns.WEB_URL.matcher(url).matches();
            gotoUrl(url, isSearch);
            StatsManager.getInstance().add(StatCodes.inputUrlUseUrlResult, 1);
        }
            break;
        // Cancel leaves without setting a result.
        case R.id.button_cancle_1:
            closeActivity();
            break;
        }
    }

    /**
     * Set by createEngineDialog; null until the engine dialog is first built.
     */
    private UrlBarSearchEngineAdapter engineAdapter;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The orientation from settings is applied again on every configuration change, before the
        // default handling.
        setRequestedOrientation(BrowserSettings.getInstance().getOrientation());

        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.url_bar2);
        View rootView = getWindow().getDecorView();
        // The window background is the wallpaper drawable taken from settings.
        rootView.setBackgroundDrawable(SettingsPrefs.getWallpaperDrawable(this));
        initSuggestions();

        // The wrapper view is shown only in full-screen mode, and the window's screen mode follows
        // the same setting.
        if (BrowserSettings.getInstance().isFullScreen()) {
            findViewById(R.id.wrapper_root).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.wrapper_root).setVisibility(View.GONE);
        }

        ScreenModeHelper.setFullScreen(this, BrowserSettings.getInstance().isFullScreen());

        goButton = (ImageButton)findViewById(R.id.button_go);
        cancelButton = (ImageButton)findViewById(R.id.button_cancle_1);
        searchEngineIcon = (ImageView) findViewById(R.id.search_engine_icon);
        clearButton = (ImageView) findViewById(R.id.button_delete);
        urlEdit = (EditText) findViewById(R.id.edit_url);
        clearButton.setOnClickListener(this);
        clearButton.setVisibility(View.VISIBLE);
        searchEngineIcon.setOnClickListener(this);
        goButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        goButton.setVisibility(View.VISIBLE);

        findViewById(R.id.url_bar_bg).setOnTouchListener(new SearchTouchListener(this));

        // The visibilities set above are overridden here to match the incoming "url" extra. Text
        // present shows go and clear. No text shows cancel and hides clear while keeping its space
        // (INVISIBLE).
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            urlEdit.setText(getIntent().getStringExtra("url"));
            goButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
        }

        urlEdit.setOnClickListener(this);
        urlEdit.addTextChangedListener(this);
        urlEdit.setOnEditorActionListener(this);
        // Focus selects all text, so typing replaces a URL that was passed in.
        urlEdit.setSelectAllOnFocus(true);
        urlEdit.setOnFocusChangeListener(new UrlTextFocusListener(this));
        urlEdit.requestFocus();
        urlEdit.setOnLongClickListener(new UrlTextLongClickListener(this));

        // Must run after searchEngineIcon is bound, since it sets that view's image.
        selectCurrentEngineIcon();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the IME Go action or on an Enter key down. Any other action, including Enter
        // key up, returns false and is passed on.
        if (actionId == EditorInfo.IME_ACTION_GO ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            String url = urlEdit.getText().toString();
            if (url == null) {
                url = "";
            }
            // Same URL-or-search decision as the Go button: text that does not fully match
            // WEB_URL, including empty text, is searched.
            boolean isSearch = !UrlPatterns.WEB_URL.matcher(url).matches();

            gotoUrl(url, isSearch);
            StatsManager.getInstance().add(StatCodes.inputUrlUseUrlResult, 1);
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.log(TAG, "mUrlText.onFocusChange:hasFocus:" + hasFocus);
        // The clear button is visible only while this view has focus, and keeps its space when
        // hidden.
        if (hasFocus) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is taken from settings again each time the activity resumes.
        setRequestedOrientation(BrowserSettings.getInstance().getOrientation());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter's cursor is replaced with null when the activity is destroyed.
        suggestionAdapter.changeCursor(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text shows go and clear; empty text shows cancel and hides clear.
        if (s.length() > 0) {
            goButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            clearButton.setVisibility(View.VISIBLE);
        }else{
            goButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
        }
        // Suggestions are filtered only while the field has focus, and the container is made
        // visible only if it is non-null.
        if (urlEdit.hasFocus()) {
            suggestionAdapter.getFilter().filter(s.toString(), new SuggestionFilterListener(this));

            if (suggestionContainer != null) {
                suggestionContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
