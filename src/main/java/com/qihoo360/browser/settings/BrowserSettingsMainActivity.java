/*
 * Main settings screen using the same widget setup as the advanced screen, plus rows for user
 * agent, image loading, page-turn animation and clearing traces, and links to the update check and
 * about pages. onCreate subscribes the activity to message 2001 on MessageBus, and onDestroy
 * unsubscribes; handleMessage finishes the screen whatever the message holds. onPause passes the
 * preferences to BrowserSettings, and finish applies the image-load setting.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.BrowserSettings;
import com.qihoo360.browser.menu.ScreenModeHelper;
import com.qihoo360.browser.message.MessageBus;

public class BrowserSettingsMainActivity extends Activity implements Handler.Callback {
    private ListPreference userAgentPref;         // 设置UserAgent
    private CheckBoxPreference mainStartBrowserPref; // 启动浏览器主页/不还原上次浏览的页面
    private CheckBoxPreference mainNewTabPref;         // 新建标签页浏览主页/显示空白页
    private ListPreference    mainOpenUrlWayPref;     // 打开网址的方式：当前标签页/新标签页
    private ListPreference    mainPluginStatePref;    // 使用插件
    private CheckBoxPreference mainPreReadPref;       // 网页预读
    private ListPreference    mainTextEncodingPref;    // 默认文字编码
    private CheckBoxPreference mainFavScrollPref;       // 滑动喜欢或不喜欢
    private CheckBoxPreference mainFreeScrollPref;      // 自由滚动页面
    private CheckBoxPreference loadImagesPref;      //加载图片
    private MultiSelectPreference multiSelectPref;    //设置换页动画
    private ListPreference clearTrackPref;       //清理痕迹

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish call, including the one from handleMessage, so the image setting is
        // applied however the screen closes.
        ScreenModeHelper.setImageLoadMode(SettingsPrefs.isLoadImages(), this);
    }

    @Override
    public boolean handleMessage(Message message) {
        // The message content is not inspected; any message routed to this callback closes the
        // screen.
        finish();
        // Returning true reports the message as handled.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_preference_page);
        
        // 订阅消息 2001，收到后关闭设置页
        MessageBus.getInstance().register(this, 2001);
        
        userAgentPref = (ListPreference) findViewById(R.id.pref_user_agent);
        userAgentPref.setTitle(R.string.pref_user_agent);
        userAgentPref.setKey("browser_user_agent");
        userAgentPref.setEntries(R.array.pref_user_agent_choices);
        userAgentPref.setValues(R.array.pref_user_agent_values);
        userAgentPref.setSelectItem(SettingsPrefs.getUserAgent());
        // The user agent list gets a dismiss listener, so a new choice can be acted on as soon as
        // the dialog closes.
        userAgentPref.setListPreferenceDialogDismissListener(new MainSearchEngineListener(this));
        
        loadImagesPref = (CheckBoxPreference) findViewById(R.id.pref_check_load_image);
        loadImagesPref.setTitle(R.string.pref_content_load_images);
        loadImagesPref.setSummary(R.string.pref_content_load_images_summary);
        loadImagesPref.setKey("load_images");
        // The same setting is read again in finish, so a toggle made here is applied when the
        // screen closes.
        loadImagesPref.setOriginalChecked(SettingsPrefs.isLoadImages());
        
        multiSelectPref = (MultiSelectPreference) findViewById(R.id.pref_multi_select);
        // Only a title is set; the widget manages its own choices.
        multiSelectPref.setTitle(R.string.page_change_setting);
        
        clearTrackPref = (ListPreference) findViewById(R.id.pref_clear_track);
        clearTrackPref.setTitle(R.string.menu_item_clear_track);
        // Clearing traces works through a click listener instead of entries and values.
        clearTrackPref.setOnClickListener(new MainSettingsDialogListener(this));
        
        mainFreeScrollPref = (CheckBoxPreference) findViewById(R.id.pref_scoll_style);
        mainFreeScrollPref.setTitle(R.string.pref_content_scroll_style);
        mainFreeScrollPref.setSummary(R.string.pref_content_scroll_style_summary);
        mainFreeScrollPref.setKey("pref_free_scroll");
        mainFreeScrollPref.setOriginalChecked(SettingsPrefs.isFreeScroll());
        // The two scroll rows get change listeners, so they can react to a toggle immediately.
        mainFreeScrollPref.setOnCheckBoxPreferenceChangeListener(new MainSettingsToggleListener(this));
        
        mainFavScrollPref = (CheckBoxPreference) findViewById(R.id.pref_scoll_style_fav);
        mainFavScrollPref.setTitle(R.string.pref_content_scroll_style_fav);
        mainFavScrollPref.setSummary(R.string.pref_content_scroll_style_summary_fav);
        mainFavScrollPref.setKey("slide_to_ilike_enabled");
        mainFavScrollPref.setOriginalChecked(SettingsPrefs.isSlideToIlikeEnabled());
        // The keys here match the ones the advanced screen uses for the same settings.
        mainFavScrollPref.setOnCheckBoxPreferenceChangeListener(new MainSettingsCheckListener(this));

        mainStartBrowserPref = (CheckBoxPreference) findViewById(R.id.pref_start_browser);
        mainStartBrowserPref.setTitle(R.string.pref_start_browser_mainpage_setting);
        mainStartBrowserPref.setKey("start_browser_main_page_setting");
        mainStartBrowserPref.setOriginalChecked(SettingsPrefs.isStartMainPageSetting());

        mainNewTabPref = (CheckBoxPreference) findViewById(R.id.pref_new_tab);
        mainNewTabPref.setTitle(R.string.pref_new_tab_setting);
        mainNewTabPref.setKey("new_tab_main_page_setting");
        mainNewTabPref.setOriginalChecked(SettingsPrefs.isNewTabMainPageSetting());
        
        mainPreReadPref = (CheckBoxPreference) findViewById(R.id.pref_pre_read);
        mainPreReadPref.setTitle(R.string.pref_content_pre_read);
        mainPreReadPref.setKey("pre_read");
        mainPreReadPref.setOriginalChecked(SettingsPrefs.isPreRead());
        
        mainOpenUrlWayPref = (ListPreference) findViewById(R.id.pref_open_url_way);
        mainOpenUrlWayPref.setTitle(R.string.pref_content_open_new_tab);
        mainOpenUrlWayPref.setKey("open_url_way");
        mainOpenUrlWayPref.setEntries(R.array.pref_browser_opentab_choices);
        mainOpenUrlWayPref.setValues(R.array.pref_browser_opentab_values);
        mainOpenUrlWayPref.setSelectItem(SettingsPrefs.getOpenUrlWay()); 
        
        mainTextEncodingPref = (ListPreference) findViewById(R.id.pref_text_encoding);
        mainTextEncodingPref.setTitle(R.string.pref_default_text_encoding_dialogtitle);
        mainTextEncodingPref.setKey("default_text_encoding");
        mainTextEncodingPref.setEntries(R.array.pref_default_text_encoding_choices);
        mainTextEncodingPref.setValues(R.array.pref_default_text_encoding_values);
        mainTextEncodingPref.setSelectItem(SettingsPrefs.getTextEncoding());

        mainPluginStatePref = (ListPreference) findViewById(R.id.pref_plugin_state);
        mainPluginStatePref.setTitle(R.string.pref_content_plugins);
        mainPluginStatePref.setKey("plugin_state");
        mainPluginStatePref.setEntries(R.array.pref_content_plugins_choices);
        mainPluginStatePref.setValues(R.array.pref_content_plugins_values);
        mainPluginStatePref.setSelectItem(SettingsPrefs.getPluginState());

        ResetDefaultPreference resetDefault = (ResetDefaultPreference) findViewById(R.id.pref_reset_default);
        // The reset row is handed this activity to act on.
        resetDefault.setActivity(this);
        
        // Update check and about are plain click targets handled by their listeners.
        findViewById(R.id.pref_check_update).setOnClickListener(new MainSettingsCheckUpdateListener(this));
        
        findViewById(R.id.pref_about_setting).setOnClickListener(new MainSettingsAboutListener(this));
        
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.menu_preferences);
        
        // Back goes through its own listener.
        findViewById(R.id.back).setOnClickListener(new MainSettingsFinishListener(this));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the bus no longer holds this activity as a
        // receiver.
        MessageBus.getInstance().unregister(this);
        super.onDestroy();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Pushed on pause, so every way of leaving the screen applies the edits.
        BrowserSettings.getInstance().update(this, SettingsPrefs.getPrefs());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume so an orientation change elsewhere takes effect.
        setRequestedOrientation(SettingsPrefs.getOrientationMode());
    }
}
