/*
 * Address and search entry screen. gotoUrl hides the keyboard and returns the entered text as a
 * RESULT_OK intent with "url" and "isSearch" extras. It adds the raw text to search history unless
 * private mode is on, then finishes without a transition. Text changes switch between the go,
 * cancel and delete buttons, and while the field has focus they filter the suggestion adapter. The
 * engine icon opens a dialog of search engines. The current engine is kept in BrowserSettings, and
 * its position in SearchEngineManager's list picks the icon shown.
 */
package com.qihoo360.browser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.qihoo.hip.StatCodes;
import com.qihoo.hip.StatsManager;
import com.qihoo.log.Logger;
import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.menu.ScreenModeHelper;
import com.qihoo360.browser.provider.BrowserHistory;
import com.qihoo360.browser.search.SearchEngine;
import com.qihoo360.browser.search.SearchEngineManager;
import com.qihoo360.browser.settings.SettingsPrefs;

import java.util.List;

public class SearchActivity extends Activity implements TextWatcher,
        OnClickListener, OnFocusChangeListener, OnEditorActionListener {

    static final String TAG = SearchActivity.class.getSimpleName();
    private final int searchRequestCode = 100;
    private final int urlRequestCode = 200;
    EditText urlText;
    FrameLayout suggestContainer;
    ListView suggestList;
    SuggestionCursorAdapter suggestAdapter;
    Dialog engineDialog;

    private ImageButton goButton;
    private ImageButton cancelButton;
    ImageView engineIcon;
    private ImageView deleteButton;
    private SearchEngineAdapter engineAdapter;
    Handler handler = new SearchHandler(SearchActivity.this);

    static int searchEngineIcons[] = {
            R.drawable.ic_search_baidu,
            R.drawable.ic_search_youdao,
            R.drawable.ic_search_google,
            R.drawable.ic_search_qihoo,
            R.drawable.ic_search_taobao,
            R.drawable.ic_search_jingdong,
            R.drawable.ic_search_dangdang,
    };

    /**
     * Indexed by position in SearchEngineManager.getSearchEngines, so its order must match that
     * list, and a match must fall within its seven entries.
     */
    static int[] searchEngineEnterIcons = {
        R.drawable.ic_search_baidu_enter,
        R.drawable.ic_search_youdao_enter,
        R.drawable.ic_search_google_enter,
        R.drawable.ic_search_qihoo_enter,
        R.drawable.ic_search_taobao_enter,
        R.drawable.ic_search_jingdong_enter,
        R.drawable.ic_search_dangdang_enter,
    };

    @Override
    public void afterTextChanged(Editable edit) {

    }

    private void closeSearch() {
        finish();
        // Passing zeros after finish suppresses the exit animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Builds a new dialog on every icon click. engineAdapter is replaced each time and serves as
     * both the list adapter and the item click listener.
     */
    public Dialog createEngineDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.custom_context_dialog);
        ((TextView) dialog.findViewById(R.id.title))
                .setText(R.string.url_bar_select_search_engine);
        ListView engineList = (ListView) dialog.findViewById(R.id.list);
        engineAdapter = new SearchEngineAdapter(this);
        engineList.setAdapter(engineAdapter);
        engineList.setOnItemClickListener(engineAdapter);
        return dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onClick(View v) {
        String url;
        switch (v.getId()) {
            case R.id.button_go:
                url = urlText.getText().toString();
                // Blank or whitespace-only text is not submitted, but the statistic is still
                // counted.
                if (null != url && url.trim().length() > 0) {
                    gotoUrl(url, true);
                }
                StatsManager.getInstance().add(StatCodes.inputUrlUseUrlResult, 1);
                break;
            case R.id.search_engine_icon:
                engineDialog = createEngineDialog();
                engineDialog.show();
                break;
            case R.id.button_cancle_1:// 取消按钮
                this.closeSearch();
                break;
            case R.id.button_delete:// 清空按钮
                // Clearing the text also fires onTextChanged, which sets the same visibilities. If
                // the field has focus, it also clears the suggestion cursor.
                urlText.setText(null);
                goButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.INVISIBLE);
                StatsManager.getInstance().add(StatCodes.addressBarClearInput, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the orientation chosen in settings before the base class handles the change.
        setRequestedOrientation(BrowserSettings.getInstance().getOrientation());
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_bar);
        getWindow().getDecorView().setBackgroundDrawable(SettingsPrefs.getWallpaperDrawable(this));
        // Must come before the listeners below, because onTextChanged uses suggestAdapter.
        initSuggestList();
        // The wrapper_root view is shown only in full-screen mode.
        if (BrowserSettings.getInstance().isFullScreen()) {
            findViewById(R.id.wrapper_root)
            .setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.wrapper_root)
            .setVisibility(View.GONE);
        }

        ScreenModeHelper.setFullScreen(this, BrowserSettings.getInstance()
                .isFullScreen());
        goButton = (ImageButton) findViewById(R.id.button_go);
        cancelButton = (ImageButton) findViewById(R.id.button_cancle_1);
        engineIcon = (ImageView) findViewById(R.id.search_engine_icon);
        deleteButton = (ImageView) findViewById(R.id.button_delete);
        urlText = (EditText) findViewById(R.id.edit_url);
        deleteButton.setOnClickListener(this);
        deleteButton.setVisibility(View.VISIBLE);
        engineIcon.setOnClickListener(this);
        goButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        goButton.setVisibility(View.VISIBLE);
        findViewById(R.id.url_bar_bg).setOnTouchListener(
                new SearchTouchListener(SearchActivity.this));

        String urlValue = getIntent().getStringExtra("url");
        // The text watcher is registered only afterwards, so this setText does not fire
        // onTextChanged. That is why the button visibilities are set by hand here.
        if (!TextUtils.isEmpty(urlValue)) {
            urlText.setText(getIntent().getStringExtra("url"));
            goButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        }
        urlText.setOnClickListener(this);
        urlText.addTextChangedListener(this);
        urlText.setOnEditorActionListener(this);

        // Selecting all on focus lets typing replace a prefilled URL.
        urlText.setSelectAllOnFocus(true);
        urlText.setOnFocusChangeListener(new SearchFocusListener(
                SearchActivity.this));
        urlText.requestFocus();
        urlText.setOnLongClickListener(new SearchLongClickListener(this));
        updateEngineIcon();

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret;
        // Triggers on the IME Go action or a hardware Enter key-down. An Enter key-up returns
        // false and is left to other handlers.
        if (actionId == EditorInfo.IME_ACTION_GO
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            gotoUrl(urlText.getText().toString(), true);
            StatsManager.getInstance().add(StatCodes.inputUrlUseUrlResult, 1);
            ret = true;
        } else {
            ret = false;
        }
        return ret;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Logger.debug(TAG, "mUrlText.onFocusChange:hasFocus:" + hasFocus);
        if (hasFocus) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRequestedOrientation(BrowserSettings.getInstance().getOrientation());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the suggestion cursor from the adapter as the activity is destroyed.
        suggestAdapter.changeCursor(null);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            goButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            goButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.INVISIBLE);
        }
        // Filtering runs only while the field has focus. Empty text clears the cursor, so the list
        // falls back to its empty view.
        if (urlText.hasFocus()) {
            suggestAdapter.getFilter().filter(s.toString(),
                    new SearchFilterListener(SearchActivity.this));
            if (suggestContainer != null) {
                suggestContainer.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(s)) {
                suggestAdapter.changeCursor(null);
            }
        }
    }

    private void gotoUrl(String url, boolean isSearch) {
        Logger.debug(TAG, "gotoUrl:" + url);

        StringBuffer buf = new StringBuffer(url);
        // Runs only when isSearch is false; both calls in this class pass true. Example: "a。。b,c"
        // turns each mark into '.', drops the second of two adjacent dots, and yields "a.b.c".
        // After a deletion, i and length are stepped back so the shifted character is checked
        // next.
        if (!isSearch) {
            // 把中文句号、逗号换成.，并合并连续的.
            int length = buf.length();
            for (int i = 0; i < length; i++) {
                char c = buf.charAt(i);
                if (c == '。' || c == '，' || c == ',') {
                    c = '.';
                    buf.setCharAt(i, c);
                }
                if (i > 0 && c == '.') {
                    if (buf.charAt(i - 1) == '.') {
                        buf.deleteCharAt(i);
                        i--;
                        length--;
                    }
                }
            }
        }
        // Hides the soft keyboard before the activity finishes.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(urlText.getWindowToken(), 0);

        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", buf.toString());
        intent.putExtra("isSearch", isSearch);
        this.setResult(RESULT_OK, intent);
        if (!BrowserSettings.getInstance().isPrivateMode()) {
            // History stores the raw input, not the normalized string.
            BrowserHistory.addSearchUrl(getContentResolver(), url);
        }
        finish();
        overridePendingTransition(0, 0);
    }

    private void initSuggestList() {
        suggestAdapter = new SuggestionCursorAdapter(this, this, null);
        suggestList = (ListView) findViewById(R.id.list);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setEmptyView(findViewById(android.R.id.empty));
        suggestList.setOnItemClickListener(suggestAdapter);
        suggestList.setOnScrollListener(new SearchScrollListener(
                SearchActivity.this));
    }

    /**
     * Matches the stored engine name case-insensitively. If nothing matches, the icon from the
     * layout stays.
     */
    private void updateEngineIcon() {
        String engine = getEngine();
        List<SearchEngine> engines = SearchEngineManager.getSearchEngines(this);
        for (int i = 0; i < engines.size(); i++) {
            if (engines.get(i).getName().equalsIgnoreCase(engine)) {
                engineIcon.setImageResource(searchEngineEnterIcons[i]);
                break;
            }
        }
    }

    public String getEngine() {
        return BrowserSettings.getInstance().getSearchEngine(this);
    }

    public void setEngine(String engine) {
        BrowserSettings.getInstance().setSearchEngine(this, engine);
    }

}
