/*
 * Activity with two settings. A checkbox for updating only on Wi-Fi is stored as boolean
 * "enable_update_in_wifi", defaulting to true. A list for where newly added channels go is stored
 * as string "new_add_channel_position", defaulting to "after". Each control gets its key and
 * starting state from AppPrefs here, then saves on its own when tapped.
 */
package com.qihoo360.reader.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.qihoo360.reader.AppPrefs;
import com.qihoo360.reader.Layout;
import com.qihoo360.reader.ResourceIds;
import com.qihoo.StringResourceIds;
import com.qihoo360.reader.StringIds;

public class ReaderPreferencePage extends Activity {

    private ReaderCheckBoxPreference checkBoxPreference;

    private ReaderListPreference listPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(Layout.rd_preference_page);
        checkBoxPreference = (ReaderCheckBoxPreference) findViewById(ResourceIds.pref_update_only_wifi);
        checkBoxPreference
                .setTitle(StringResourceIds.rd_pref_auto_update_wifi);
        checkBoxPreference.setKey("enable_update_in_wifi");
        checkBoxPreference.setOriginalChecked(AppPrefs.getPreferences().getBoolean("enable_update_in_wifi",
                true));



        listPreference = (ReaderListPreference) findViewById(ResourceIds.pref_new_channel_position);
        listPreference.setTitle(StringResourceIds.rd_new_add_channel_position);
        listPreference.setKey("new_add_channel_position");
        listPreference.setEntries(StringIds.rd_pref_new_channel_position);
        listPreference.setValues(StringIds.rd_pref_new_channel_position_values);

        // Entries and values are set before this call because setSelectItem looks up both arrays.
        listPreference.setSelectItem(AppPrefs.getPreferences().getString("new_add_channel_position",
                "after"));
    }

}
