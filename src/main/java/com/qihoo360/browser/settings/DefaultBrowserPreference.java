/*
 * A settings row that shows and toggles whether this browser is the system default. On
 * construction it writes the current default status to shared preferences and sets its checkbox
 * from SettingsPrefs. Clicking the row while unchecked opens the set-default tips screen and
 * closes the host activity; clicking it while checked clears the default setting.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.activity.SetBrowserTipsActivity;
import com.qihoo360.browser.util.DefaultBrowserUtil;

public class DefaultBrowserPreference extends LinearLayout implements View.OnClickListener {
    private Context context;
    private TextView titleView;
    private CheckBox checkBox;
    public DefaultBrowserPreference(Context context) {
        this(context,null);
    }

    public DefaultBrowserPreference(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_checkbox_preference, this);
        this.context = context;
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.set_as_default_browser);
        // 记录当前是否为默认浏览器
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("default_browser", DefaultBrowserUtil.isDefaultBrowser(context)).commit();

        // commit above writes synchronously, so the status is stored before SettingsPrefs is asked
        // for the checkbox state.
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setChecked(SettingsPrefs.isDefaultBrowser());
        // The listener is on the whole row, not just the checkbox.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if(!checkBox.isChecked()) {
            Intent intent = new Intent();
            intent.setClass(context, SetBrowserTipsActivity.class);
            // The finish that follows casts context to Activity, so the row must be created with
            // an Activity context.
            context.startActivity(intent); 
            ((Activity)context).finish();

        } else {
            // Unchecked at once, then the default setting is cleared.
            checkBox.setChecked(false);
            DefaultBrowserUtil.clearDefaultBrowserPreference(context);
        }
    }
    
}
