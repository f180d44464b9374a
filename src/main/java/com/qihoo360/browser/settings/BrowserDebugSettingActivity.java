/*
 * Developer settings screen with a direct-policy toggle and two server-address lists, each
 * initialised from SettingsPrefs and given a dismiss listener where a choice needs a follow-up. On
 * pause, the direct policy and server address are read back from SettingsPrefs and pushed to
 * ZoomiWebView and ProxyConfig, so the browser uses them once this screen is left.
 */
package com.qihoo360.browser.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;
import com.qihoo360.browser.privatebrowser.ZoomiWebView;
import com.qihoo360.browser.privatebrowser.crypto.ProxyConfig;

public class BrowserDebugSettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_preference_page);
        CheckBoxPreference directPolicyPref = (CheckBoxPreference) findViewById(R.id.pref_debug_direct_policy);
        directPolicyPref.setTitle(R.string.pref_development_direct_policy);
        directPolicyPref.setKey("direct_policy");
        directPolicyPref.setOriginalChecked(SettingsPrefs.isDirectPolicy());
        
        ListPreference serverAddrPref = (ListPreference) findViewById(R.id.pref_debug_server_addr);
        serverAddrPref.setTitle(R.string.pref_development_server_addr);
        serverAddrPref.setKey("server_addr");
        serverAddrPref.setEntries(R.array.pref_development_server_address);
        // The same array serves as labels and values, so the address shown is exactly the string
        // stored.
        serverAddrPref.setValues(R.array.pref_development_server_address);
        serverAddrPref.setSelectItem(SettingsPrefs.getServerAddr());
        // The listener runs when the list dialog closes, after a choice has been made or
        // cancelled.
        serverAddrPref.setListPreferenceDialogDismissListener(new DebugServerListener(this));

        ListPreference readerServerAddrPref = (ListPreference) findViewById(R.id.pref_debug_reader_server_addr);
        readerServerAddrPref.setTitle(R.string.reader_server_addr);
        readerServerAddrPref.setKey("reader_server_addr");
        readerServerAddrPref.setEntries(R.array.reader_server_addr_array);
        readerServerAddrPref.setValues(R.array.reader_server_addr_array);
        readerServerAddrPref.setSelectItem(SettingsPrefs.getReaderServerAddr());
        // The reader address gets its own dismiss listener.
        readerServerAddrPref.setListPreferenceDialogDismissListener(new DebugReaderListener(this));

        findViewById(R.id.back).setOnClickListener(new DebugFinishListener(this));
        
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.pref_development);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // Values are read back from SettingsPrefs, so whatever the widgets stored is what gets
        // applied.
        ZoomiWebView.setDirectPolicy(SettingsPrefs.isDirectPolicy());
        ProxyConfig.setServerAddr(SettingsPrefs.getServerAddr());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Orientation is reapplied on each resume.
        setRequestedOrientation(SettingsPrefs.getOrientationMode());
    }
}
