/*
 * Static about screen with three rows that each open their own activity and a back control that
 * closes the screen. onCreate wires all four views to this single onClick, which picks an Intent
 * by view id.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.view.PreferenceAboutDlgHelp;
import com.qihoo360.browser.view.UserDealStatementPreference;
import com.qihoo360.browser.view.UserExpPreference;

public class BrowserAboutSettingActivity extends Activity implements  View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.pref_user_experience: //用户体验
                intent = new Intent(this, UserExpPreference.class);
                break;
            case R.id.pref_browser_version:
                intent = new Intent(this, PreferenceAboutDlgHelp.class);
                break;
            case R.id.pref_user_deal_statement:
                intent = new Intent(this, UserDealStatementPreference.class);
                break;
            // Back leaves intent null, so nothing is started after finish.
            case R.id.back:
                finish();
                break;
            default:
        }
        // The default case also leaves intent null and does nothing.
        if (intent != null) {
            startActivity(intent);               
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_preference_page);
        findViewById(R.id.pref_user_deal_statement).setOnClickListener(this);
        findViewById(R.id.pref_user_experience).setOnClickListener(this);
        findViewById(R.id.pref_browser_version).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.pref_help_about);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is reapplied on every resume, so a mode changed elsewhere takes effect on
        // return.
        setRequestedOrientation(SettingsPrefs.getOrientationMode());
    }
}
