/*
 * Advanced settings screen built from the package's CheckBoxPreference, ListPreference and
 * ResetDefaultPreference widgets. onCreate gives each checkbox and list widget a title, a setting
 * key and its current value from SettingsPrefs. List widgets also get parallel arrays of display
 * labels and stored values. The search engine list is assembled at run time with the system engine
 * first and duplicates skipped. onPause passes the current preferences to BrowserSettings, so
 * edits made here are applied whenever the screen leaves the foreground.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.search.SearchEngine;
import com.qihoo360.browser.search.SearchEngineManager;
import com.qihoo360.browser.search.SystemSearchEngine;

import java.util.ArrayList;
import java.util.List;

public class BrowserAdvanceSettingsActivity extends Activity {
    private CheckBoxPreference startBrowserPref; // 启动浏览器主页/不还原上次浏览的页面
    private CheckBoxPreference newTabPref;         // 新建标签页浏览主页/显示空白页
    private ListPreference    openUrlWayPref;     // 打开网址的方式：当前标签页/新标签页
    private ListPreference    pluginStatePref;    // 使用插件
    private CheckBoxPreference preReadPref;       // 网页预读
    private ListPreference    textEncodingPref;    // 默认文字编码
    private ListPreference    searchEnginePref;    //搜索引擎配置

    private CheckBoxPreference rememberPasswordsPref; //记住密码
    private CheckBoxPreference keep360AccountPref;    //保持登陆账号
    private CheckBoxPreference favScrollPref;       // 滑动喜欢或不喜欢
    private CheckBoxPreference freeScrollPref;      // 自由滚动页面
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advance_preference_page);
        startBrowserPref = (CheckBoxPreference) findViewById(R.id.pref_start_browser);
        startBrowserPref.setTitle(R.string.pref_start_browser_mainpage_setting);
        startBrowserPref.setKey("start_browser_main_page_setting");
        // setOriginalChecked sets the starting state; the keys used here match the ones the main
        // settings screen uses for the same rows.
        startBrowserPref.setOriginalChecked(SettingsPrefs.isStartMainPageSetting());

        newTabPref = (CheckBoxPreference) findViewById(R.id.pref_new_tab);
        newTabPref.setTitle(R.string.pref_new_tab_setting);
        newTabPref.setKey("new_tab_main_page_setting");
        newTabPref.setOriginalChecked(SettingsPrefs.isNewTabMainPageSetting());
        
        freeScrollPref = (CheckBoxPreference) findViewById(R.id.pref_scoll_style);
        freeScrollPref.setTitle(R.string.pref_content_scroll_style);
        freeScrollPref.setSummary(R.string.pref_content_scroll_style_summary);
        freeScrollPref.setKey("pref_free_scroll");
        freeScrollPref.setOriginalChecked(SettingsPrefs.isFreeScroll());
        // Only the two scroll options get change listeners, which lets them react when toggled
        // instead of waiting for onPause.
        freeScrollPref.setOnCheckBoxPreferenceChangeListener(new AdvanceSettingsToggleListener(this));
        
        favScrollPref = (CheckBoxPreference) findViewById(R.id.pref_scoll_style_fav);
        favScrollPref.setTitle(R.string.pref_content_scroll_style_fav);
        favScrollPref.setSummary(R.string.pref_content_scroll_style_summary_fav);
        favScrollPref.setKey("slide_to_ilike_enabled");
        favScrollPref.setOriginalChecked(SettingsPrefs.isSlideToIlikeEnabled());
        favScrollPref.setOnCheckBoxPreferenceChangeListener(new AdvanceSettingsCheckListener(this));
        
        ResetDefaultPreference resetDefault = (ResetDefaultPreference) findViewById(R.id.pref_reset_default);
        // The reset row is handed this activity to act on.
        resetDefault.setActivity(this);
        
        keep360AccountPref = (CheckBoxPreference) findViewById(R.id.pref_keep_360_acount);
        keep360AccountPref.setTitle(R.string.pref_privacy_keep_360_acount);
        keep360AccountPref.setKey("keep_360_acount");
        keep360AccountPref.setOriginalChecked(SettingsPrefs.isKeep360Account());
        
        rememberPasswordsPref = (CheckBoxPreference) findViewById(R.id.pref_remember_passwords);
        rememberPasswordsPref.setTitle(R.string.pref_security_remember_passwords);
        rememberPasswordsPref.setKey("remember_passwords");
        rememberPasswordsPref.setOriginalChecked(SettingsPrefs.isRememberPasswords());
        
        openUrlWayPref = (ListPreference) findViewById(R.id.pref_open_url_way);
        openUrlWayPref.setTitle(R.string.pref_content_open_new_tab);
        openUrlWayPref.setKey("open_url_way");
        // Entries are the labels shown and values the strings stored; the two arrays must match in
        // order and length.
        openUrlWayPref.setEntries(R.array.pref_browser_opentab_choices);
        openUrlWayPref.setValues(R.array.pref_browser_opentab_values);
        // Selection is made by the stored value that SettingsPrefs returns.
        openUrlWayPref.setSelectItem(SettingsPrefs.getOpenUrlWay()); 

        pluginStatePref = (ListPreference) findViewById(R.id.pref_plugin_state);
        pluginStatePref.setTitle(R.string.pref_content_plugins);
        pluginStatePref.setKey("plugin_state");
        pluginStatePref.setEntries(R.array.pref_content_plugins_choices);
        pluginStatePref.setValues(R.array.pref_content_plugins_values);
        pluginStatePref.setSelectItem(SettingsPrefs.getPluginState());

        preReadPref = (CheckBoxPreference) findViewById(R.id.pref_pre_read);
        preReadPref.setTitle(R.string.pref_content_pre_read);
        preReadPref.setKey("pre_read");
        preReadPref.setOriginalChecked(SettingsPrefs.isPreRead());

        textEncodingPref = (ListPreference) findViewById(R.id.pref_text_encoding);
        textEncodingPref.setTitle(R.string.pref_default_text_encoding_dialogtitle);
        textEncodingPref.setKey("default_text_encoding");
        textEncodingPref.setEntries(R.array.pref_default_text_encoding_choices);
        textEncodingPref.setValues(R.array.pref_default_text_encoding_values);
        textEncodingPref.setSelectItem(SettingsPrefs.getTextEncoding());

        searchEnginePref = (ListPreference) findViewById(R.id.pref_search_engine);
        searchEnginePref.setTitle(R.string.pref_content_search_engine);
        searchEnginePref.setKey("search_engine");
        ArrayList<String> engineNames = new ArrayList<String>();
        ArrayList<String> engineValues = new ArrayList<String>();
        // Stays null when there is no system engine; equals(null) is then false, so every engine
        // is added below.
        String system = null;
        SystemSearchEngine systemSearchEngine = SearchEngineManager.getSystemSearchEngine(this);
        if (systemSearchEngine != null) {
            system = systemSearchEngine.getName();
            // The system engine takes index 0 in both lists.
            engineValues.add(system);
            engineNames.add(systemSearchEngine.getLabel());
        }
        // 其余搜索引擎，跳过与系统搜索引擎重复的项
        List<SearchEngine> searchEngines = SearchEngineManager.getSearchEngines(this);
        for (SearchEngine typicalSearchEngine : searchEngines) {
            String engine = typicalSearchEngine.getName();
            // Engines are compared by name, so one also returned by getSearchEngines is listed
            // once; a system engine "a" plus engines "a", "b" gives values "a", "b".
            if (!engine.equals(system)) {
                engineValues.add(engine);
                engineNames.add(typicalSearchEngine.getLabel());
            }
        }
        // Labels and values are appended together, so index i in names and values always refers to
        // the same engine.
        String names[] = new String[engineNames.size()];
        engineNames.toArray(names);
        searchEnginePref.setEntries(names);
        String values[] = new String[engineValues.size()];
        engineValues.toArray(values);
        searchEnginePref.setValues(values);
        // The stored engine name picks the row; because the list is rebuilt on each create, it
        // reflects the engines available now.
        searchEnginePref.setSelectItem(SettingsPrefs.getSearchEngine());
        
        // The weibo row only gets a click listener; its handling lives in that listener.
        findViewById(R.id.pref_care_weibo).setOnClickListener(new WeiboClickListener(this));
        
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.pref_high_setting);
        
        // Back goes through its own listener rather than calling finish here.
        findViewById(R.id.back).setOnClickListener(new AdvanceSettingsFinishListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every exit path that pauses the activity, so all edits reach BrowserSettings.
        BrowserSettings.getInstance().update(this, SettingsPrefs.getPrefs());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so an orientation changed elsewhere takes effect here.
        setRequestedOrientation(SettingsPrefs.getOrientationMode());
    }
}
