/*
 * Builds a settings row from R.layout.custom_checkbox_preference and makes the whole row its own
 * click target. A tap flips the box, then writes the new state under the key when one was set, and
 * only then tells the listener, so the listener runs after the value is committed.
 * setOriginalChecked changes only the box, with no write and no callback, so loading a saved value
 * and calling setKey are two separate steps for the caller.
 */
package com.qihoo360.browser.settings;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.padbrowser7.R;

/**
 * A settings row with a title, an optional summary and a checkbox, like ListPreference. Tapping
 * the row toggles the box, stores the new state under the key and tells the listener.
 */
public class CheckBoxPreference extends LinearLayout implements View.OnClickListener {

    /**
     * The summary view is made visible by setSummary; rows that never call it keep the layout's
     * own visibility for it.
     */
    private TextView titleView, summaryView;
    private CheckBox checkBox;
    private String key;
    private BooleanSettingListener listener;

    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.custom_checkbox_preference, this);
        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Flipping comes first so the stored value and the listener both get the new state: an
        // unchecked box stores and reports true.
        checkBox.setChecked(!checkBox.isChecked());
        // Without setKey the row still toggles and notifies, but nothing is stored.
        if (key != null) {
            PreferenceManager.getDefaultSharedPreferences(getContext()).edit()
                    .putBoolean(key, checkBox.isChecked()).commit();
        }
        if (listener != null) {
            listener.onBooleanChanged(checkBox.isChecked());
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Shows the stored value without writing it.
     */
    public void setOriginalChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setSummary(int resId) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(resId);
    }

    public void setOnCheckBoxPreferenceChangeListener(BooleanSettingListener listener) {
        this.listener = listener;
    }
}
